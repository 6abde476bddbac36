/*
 * Runs the full startup sequence when the container initialises the servlet, then serves an HTML
 * page for starting, stopping or restarting single startup classes by hand. The list of classes
 * the page offers and accepts is read from startupClasses.xml once, when the class loads, and
 * every request shares it. Each form post carries a class name and an action, which doPost
 * performs before redrawing the page with a result line.
 */
package com.mitatia.framework.startup;

import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.ResourceLocatorUtil;
import com.mitatia.framework.util.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.SAXException;

public class StartupServicesServlet extends HttpServlet
{
    /**
     * List of task class names; doPost acts only on names found here.
     */
    protected static List<String> startUpClasses = new LinkedList<String>();
    static
    {
        try
        {
            Map startupClasses = readXmlFile(ResourceLocatorUtil.getResourcePath("startupClasses.xml"));
            String className = null;
            Iterator i = startupClasses.keySet().iterator();
            while (i.hasNext())
            {
                className = (String) i.next();
                startUpClasses.add(className);
            }   
        }
        catch (Exception e)
        {
            // Any read or parse error makes class initialisation fail, so the servlet cannot be
            // loaded at all.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        StartupManager manager = new StartupManager();
        try
        {
            // An aborted run becomes a ServletException, so the container does not put the servlet
            // into service.
            manager.runStartup();
        }
        catch (StartupFailureException e)
        {
            throw new ServletException(e);
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        // GET and POST are handled the same way, so a plain link can also trigger an action.
        doPost(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream()));
        response.setContentType("text/html");

        String className = request.getParameter("className");
        String action = request.getParameter("act");
        String message = null;
        // Names not in the configured list are ignored, and the page is redrawn without a message.
        if (!StringUtils.isNullOrEmpty(className) && startUpClasses.contains(className))
        {
            try
            {

                // A new instance is built for each request, so it shares no instance state with
                // the object started during init.
                IStartupClass startupClass = (IStartupClass) Class.forName(className)
                        .newInstance();
                boolean isNormalAction = true;
                // Actions are compared case-insensitively; an unknown one does nothing and leaves
                // message null, so no result row appears.
                if (action.equalsIgnoreCase("start"))
                {
                    startupClass.startup();
                }
                else if (action.equalsIgnoreCase("stop"))
                {
                    startupClass.stop();
                }
                else if (action.equalsIgnoreCase("restart"))
                {
                    startupClass.restart();
                }
                else
                {
                    isNormalAction = false;
                }

                if (isNormalAction)
                {
                    // With act start and class a.B, this reads Startup Class a.B started
                    // successfully.
                    message = "Startup Class " + className + " " + action + "ed successfully";
                }
            }
            catch (Exception e)
            {
                // Failures are only logged; the page still renders, just without a result line.
                LogFacade.logErrorExplicit(this.getClass(), "Error " + action + "ing class: %s", className, e);
            }
        }
        
        writer.println("<HTML>");
        writer.println("<BODY>");

        writer.println("<script language=\"javascript\">");
        writer.println("<!--");
        // Each button calls this script, which copies the class name and action into the hidden
        // fields and posts the form back to /StartupServlet.
        writer.println("function submitform(className,act){document.startupClassesFrom.className.value=className;document.startupClassesFrom.act.value=act;document.startupClassesFrom.submit();}");
        writer.println("//-->");
        writer.println("</script>");

        writer
                .println("<form name=\"startupClassesFrom\" method=\"post\" action=\"/StartupServlet\" ><table align=\"center\">");

        writer.println("<input name=\"className\" value=\"\" type=\"hidden\" />");
        writer.println("<input name=\"act\" value=\"\" type=\"hidden\" />");
        writer.println("<table>");
        if (!StringUtils.isNullOrEmpty(message))
        {
            writer.println("<tr><td colspan=\"3\" align=\"center\"><b>" + message
                    + "</b></br></td></tr>");
        }
        writer
                .println("<tr><td colspan=\"5\" align=\"center\"><b>Available Startup Classes</b></br></td></tr>");
        // The counter rises three times per class, giving every button a unique name: the first
        // class gets 0 to 2, the second 3 to 5.
        int i = 0;
        for (String startUpClass : startUpClasses)
        {
            writer.println("<tr><td colspan=\"2\"><b>" + startUpClass + "</b></td><td>");
            writer.println("<input name=\"startUpClassStart" + i++ 
                    + "\" value=\"Start\" type=\"button\" onclick=\"submitform('" + startUpClass + "','start')\"/>");
            writer.println("<input name=\"startUpClassStop" + i++ 
                    + "\" value=\"Stop\" type=\"button\" onclick=\"submitform('" + startUpClass + "','stop')\"/>");
            writer.println("<input name=\"startUpClassRestart" + i++ 
                    + "\" value=\"Restart\" type=\"button\" onclick=\"submitform('" + startUpClass + "','restart')\"/>");

            writer.println("</td></tr>");
        }
        writer.println("</table></form>");
        writer.println("</BODY>");
        writer.println("</HTML>");
        writer.flush();
    }

    /**
     * Static so the class initialiser can call it; the stream is closed even when parsing throws.
     */
    protected static Map readXmlFile(String fileName) throws IOException, SAXException
    {
        XMLParser parser = new XMLParser();
        FileInputStream fis = new FileInputStream(fileName);
        try
        {
            return parser.parse(fis);
        }
        finally
        {
            fis.close();
        }
    }

}
