package com.mitatia.framework.util.mail.message;

/**
 * A message built from one template with tagged fields, such as
 * "///From:{0};///To:{1};///Subject:Hi;///Content:Dear {2}". Content has no delimiter and runs to
 * the end of the template, so it must come last.
 */
public class TemplateMailMessage extends GenericMailMessage
{
    public static final String kFromToken = "///From:";
    public static final String kToToken = "///To:";
    public static final String kReplyToToken = "///ReplyTo:";
    public static final String kSubjectToken = "///Subject:";
    public static final String kContentToken = "///Content:";
    public static final String kCcToken = "///Cc:";
    public static final String kBccToken = "///Bcc:";

    public static final String kFromDefault = "";
    public static final String kToDefault = "";
    public static final String kReplyToDefault = "";
    public static final String kCcDefault = "";
    public static final String kBccDefault = "";
    public static final String kSubjectDefault = "";
    /**
     * Header fields are cut at the first eol after their token, so template text for a header
     * cannot contain it. Arguments are filled in afterwards, so argument values may.
     */
    public static final String kDefaultEOL = ";";
    public static final char kDefaultArgStart = '{';
    public static final char kDefaultArgEnd = '}';

    public TemplateMailMessage(
            String from,
            String to,
            String replyTo,
            String subject,
            String content,
            String cc,
            String bcc)
    {
        // Null headers become empty strings. Content is kept as passed and can stay null only
        // through this constructor, since replace turns null into "".
        mFrom = from == null ? kFromDefault : from;
        mReplyTo = replyTo == null ? kReplyToDefault : replyTo;
        mTo = to == null ? kToDefault : to;
        mSubject = subject == null ? kSubjectDefault : subject; 
        mCc = cc == null ? kCcDefault : cc;
        mBcc = bcc == null ? kBccDefault : bcc;
        mContent = content;
    }

    /**
     * This constructor has the ability to set argument replacements per field.
     *
     * @param version indicates how the message template is structured
     * @param template a single string containing From, To, Cc, Bcc, ReplyTo, Subject, and Content separated by the eol character
     * @param fromArgs the replacements for the From field
     * @param toArgs the replacements for the To field
     * @param replyToArgs the replacements for the ReplyTo field
     * @param subjectArgs the replacements for the Subject field
     * @param contentArgs the replacements for the Content field
     * @param ccArgs the replacements for the Cc field
     * @param bccArgs the replacements for the Bcc field
     * @param eol marks the end of a non-content field
     * @param argStart marks the beginning of an argument replacement
     * @param argEnd marks the end of an argument replacement
     */
    public TemplateMailMessage(
            int version,
            String template,
            String[] fromArgs,
            String[] toArgs,
            String[] replyToArgs,
            String[] subjectArgs,
            String[] contentArgs,
            String[] ccArgs,
            String[] bccArgs,
            String eol,
            char argStart,
            char argEnd)
    {
        // Each field is first cut from the template and then filled from its own argument array.
        // Content passes a null eol so it runs to the end. A missing header token gives null from
        // subfield, which replace turns into "".
        this(replace(version,
                     subfield(version, template, kFromToken, eol),
                     fromArgs, argStart, argEnd),
             replace(version,
                     subfield(version, template, kToToken, eol),
                     toArgs, argStart, argEnd),
             replace(version,
                     subfield(version, template, kReplyToToken, eol),
                     replyToArgs, argStart, argEnd),
             replace(version,
                     subfield(version, template, kSubjectToken, eol),
                     subjectArgs, argStart, argEnd),
             replace(version,
                     subfield(version, template, kContentToken, null),
                     contentArgs, argStart, argEnd),
             replace(version,
                     subfield(version, template, kCcToken, eol),
                     ccArgs, argStart, argEnd),
             replace(version,
                     subfield(version, template, kBccToken, eol),
                     bccArgs, argStart, argEnd)
        );
    }

    /**
     * This constructor has the ability to set argument replacements per field
     * with standard default end of line and argument start and end markers.
     *
     * @param version indicates how the message template is structured
     * @param template a single string containing From, To, Cc, Bcc, ReplyTo, Subject, and Content separated by the eol character
     * @param fromArgs the replacements for the From field
     * @param toArgs the replacements for the To field
     * @param replyToArgs the replacements for the ReplyTo field
     * @param subjectArgs the replacements for the Subject field
     * @param contentArgs the replacements for the Content field
     * @param ccArgs the replacements for the Cc field
     * @param bccArgs the replacements for the Bcc field
     */
    public TemplateMailMessage(
            int version,
            String template,
            String[] fromArgs,
            String[] toArgs,
            String[] replyToArgs,
            String[] subjectArgs,
            String[] contentArgs,
            String[] ccArgs,
            String[] bccArgs)
    {
        this(version, template, fromArgs, toArgs, replyToArgs, subjectArgs, contentArgs, ccArgs, bccArgs, kDefaultEOL, kDefaultArgStart, kDefaultArgEnd);
    }

    /**
     * This constructor has the ability to set argument replacements per field
     * using version 1.
     *
     * @param template a single string containing From, To, Cc, Bcc, ReplyTo, Subject, and Content separated by the eol character
     * @param fromArgs the replacements for the From field
     * @param toArgs the replacements for the To field
     * @param replyToArgs the replacements for the ReplyTo field
     * @param subjectArgs the replacements for the Subject field
     * @param contentArgs the replacements for the Content field
     * @param ccArgs the replacements for the Cc field
     * @param bccArgs the replacements for the Bcc field
     * @param eol marks the end of a non-content field
     * @param argStart marks the beginning of an argument replacement
     * @param argEnd marks the end of an argument replacement
     */
    public TemplateMailMessage(
            String template,
            String[] fromArgs,
            String[] toArgs,
            String[] replyToArgs,
            String[] subjectArgs,
            String[] contentArgs,
            String[] ccArgs,
            String[] bccArgs,
            String eol,
            char argStart,
            char argEnd)
    {
        this(1, template, fromArgs, toArgs, replyToArgs, subjectArgs, contentArgs, ccArgs, bccArgs, eol, argStart, argEnd);
    }

    /**
     * This constructor has the ability to set argument replacements per field
     * with standard default end of line and argument start and end markers
     * in version 1.
     *
     * @param template a single string containing From, To, Cc, Bcc, ReplyTo, Subject, and Content separated by the eol character
     * @param fromArgs the replacements for the From field
     * @param toArgs the replacements for the To field
     * @param replyToArgs the replacements for the ReplyTo field
     * @param subjectArgs the replacements for the Subject field
     * @param contentArgs the replacements for the Content field
     * @param ccArgs the replacements for the Cc field
     * @param bccArgs the replacements for the Bcc field
     */
    public TemplateMailMessage(
            String template,
            String[] fromArgs,
            String[] toArgs,
            String[] replyToArgs,
            String[] subjectArgs,
            String[] contentArgs,
            String[] ccArgs,
            String[] bccArgs)
    {
        this(template, fromArgs, toArgs, replyToArgs, subjectArgs, contentArgs, ccArgs, bccArgs, kDefaultEOL, kDefaultArgStart, kDefaultArgEnd);
    }

    /**
     * This constructor uses the same set of argument replacements for every field
     * (including content) and allows custom eol, argument start and end markers
     * with version.
     *
     * @param version indicates how the message template is structured
     * @param template a single string containing From, To, Cc, Bcc, ReplyTo, Subject, and Content separated by the eol character
     * @param args the replacements for the From, To, ReplyTo, Subject, Content, Cc, and Bcc fields
     * @param eol marks the end of a non-content field
     * @param argStart marks the beginning of an argument replacement
     * @param argEnd marks the end of an argument replacement
     */
    public TemplateMailMessage(
            int version,
            String template,
            String[] args,
            String eol,
            char argStart,
            char argEnd)
    {
        // One array serves every field, so {0} has the same value in From, Subject and Content
        // alike.
        this(version, template, args, args, args, args, args, args, args, eol, argStart, argEnd);
    }

    /**
     * This constructor uses the same set of argument replacements for every field
     * (including content) and allows custom eol, argument start and end markers
     * with version 1.
     *
     * @param template a single string containing From, To, Cc, Bcc, ReplyTo, Subject, and Content separated by the eol character
     * @param args the replacements for the From, To, ReplyTo, Subject, Content, Cc, and Bcc fields
     * @param eol marks the end of a non-content field
     * @param argStart marks the beginning of an argument replacement
     * @param argEnd marks the end of an argument replacement
     */
    public TemplateMailMessage(
            String template,
            String[] args,
            String eol,
            char argStart,
            char argEnd)
    {
        this(1, template, args, eol, argStart, argEnd);
    }

    /**
     * This constructor uses the same set of argument replacements for every field
     * (including content) with the given version.
     *
     * @param version indicates how the message template is structured
     * @param template a single string containing From, To, ReplyTo, Subject, and Content separated by the eol character
     * @param args the replacements for all fields
     */
    public TemplateMailMessage(
            int version,
            String template,
            String[] args)
    {
        this(version, template, args, kDefaultEOL, kDefaultArgStart, kDefaultArgEnd);
    }

    /**
     * This constructor uses the same set of argument replacements for every field
     * (including content) in version 1.
     *
     * @param template a single string containing From, To, ReplyTo, Subject, and Content separated by the eol character
     * @param args the replacements for all fields
     */
    public TemplateMailMessage(
            String template,
            String[] args)
    {
        this(template, args, kDefaultEOL, kDefaultArgStart, kDefaultArgEnd);
    }

    /**
     * Extract a subfield from a template.
     *
     * @param version indicates how the message template is structured
     * @param template a single string containing From, To, ReplyTo, Subject, and Content separated by the eol character
     * @param token indicates which subfield to extract (e.g. "///Subject:")
     * @param eol indicates how the subfields are delimited
     * @return the extracted field, the whole template for a missing content token,
     *         or null if the field is not present
     */
    public static String subfield(
            int version,
            String template,
            String token,
            String eol)
    {
        // Example: subfield(1, "///To:a@b;///Subject:Hi", "///To:", ";") gives "a@b". Only the
        // first occurrence of a token is used.
        String result = null;
        int start;
        int stop;

        if ((template != null) && (token != null))
        {
            start = template.indexOf(token);
            if (start < 0)
            {
                // A missing Content token makes the whole template the body, so a template with no
                // tokens at all is sent as plain content.
                if (token.equals(kContentToken))
                {
                    result = template;
                }
            }
            else if (eol == null)
            {
                // no delimiter: the field runs to the end of the template
                result = template.substring(start + token.length());
            }
            else if ((stop = template.indexOf(eol, start + token.length())) < 0)
            {
                // delimiter missing: the field runs to the end of the template
                result = template.substring(start + token.length());
            }
            else // (stop >= 0)
            {
                // the field ends at the delimiter
                result = template.substring(start + token.length(), stop);
            }
        }

        return result;
    }

    /**
     * Replaces the numbered argument markers in a template with the given arguments.
     *
     * @param version indicates how the message template is structured
     * @param template the field template containing argument markers such as {0}
     * @param args the replacements, indexed by the number inside the markers
     * @param argStart the character that indicates the beginning of an argument
     * @param argEnd the character that indicates the end of an argument
     * @return the template with all arguments replaced, or "" if the template is null
     */
    public static String replace(
            int version,
            String template,
            String[] args,
            char argStart,
            char argEnd)
    {
        int start;
        int index;
        int end;
        int name;
        StringBuffer result;

        if (template == null)
        {
            return "";
        }

        result = new StringBuffer();

        start = 0;
        // Markers hold a decimal index into args. "Dear {0}, ref {1}" with {"Ann", "7"} gives
        // "Dear Ann, ref 7". A non-numeric marker throws NumberFormatException, and an index
        // outside args throws ArrayIndexOutOfBoundsException.
        while ((index = template.substring(start).indexOf(argStart)) >= 0)
        {
            index += start;
            result.append(template.substring(start, index));
            index++;
            end = index + template.substring(index).indexOf(argEnd);
            name = Integer.parseInt(template.substring(index, end));
            // A null element is appended as the text "null". Inserted values are not scanned
            // again, so they may contain marker characters.
            result.append(args[name]);
            start = end + 1;
        }
        result.append(template.substring(start));

        return result.toString();
    }
}
