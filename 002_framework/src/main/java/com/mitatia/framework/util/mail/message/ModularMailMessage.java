package com.mitatia.framework.util.mail.message;

import java.util.Map;

/**
 * A TemplateMailMessage augmented with the ability to do recursive template
 * expansion (insertion).
 */
public class ModularMailMessage extends TemplateMailMessage
{
    /**
     * Start and end markers are the same by default, so the first "__" after an opening one closes
     * the name.
     */
    public static final String kTemplateStartDefault = "__";
    public static final String kTemplateEndDefault = "__";

    public ModularMailMessage(
            String template,
            String[] args,
            Map templateMap,
            String templateStart,
            String templateEnd)
    {
        // Subtemplates are inserted before TemplateMailMessage cuts out fields and fills
        // arguments. Inserted text may therefore carry its own field tokens and {n} markers.
        super(expand(template, templateMap, templateStart, templateEnd), args);
    }

    public ModularMailMessage(
            String template,
            String[] args,
            Map templateMap)
    {
        this(template, args, templateMap, kTemplateStartDefault, kTemplateEndDefault);
    }

    /**
     * Expands subtemplates
     *
     * @param template the template to expand
     * @param templateMap maps subtemplate name to subtemplate
     * @param templateStart marks the start of a subtemplate block
     * @param templateEnd marks the end of a subtemplate block
     * @return the fully expanded (recursively) template
     */
    public static String expand(
            String template,
            Map templateMap,
            String templateStart,
            String templateEnd)
    {
        StringBuffer result = new StringBuffer();

        int start = 0;
        int index;
        int end;
        String name;
        String subtemplate;
        // Each pass copies text up to the next start marker and reads the name up to the following
        // end marker. It then inserts that subtemplate, itself expanded. With "__", "Hi __sig__!"
        // and sig mapped to "Bob" gives "Hi Bob!".
        while ((index = template.substring(start).indexOf(templateStart)) >= 0)
        {
            index += start;
            result.append(template.substring(start, index));
            index += templateStart.length();
            end = template.substring(index).indexOf(templateEnd);
            if (end < 0)
            {
                start = index - templateStart.length();
                break;
            }
            end += index;
            name = template.substring(index, end);
            subtemplate = (String)templateMap.get(name);
            // A name with no entry, or an empty one, is dropped together with its markers.
            if ((subtemplate != null) && (subtemplate.length() != 0))
            {
                result.append(expand(subtemplate, templateMap, templateStart, templateEnd));
            }
            start = end + templateEnd.length();
        }
        result.append(template.substring(start));

        return result.toString();
    }
}
