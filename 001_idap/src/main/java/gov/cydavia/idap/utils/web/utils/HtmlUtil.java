/*
 * Renders arbitrary Java objects as HTML by reflection: objToHtmlPage wraps a page with
 * stylesheet, headings and an optional iframe around the tables built by objToTable. objToTable
 * sends ArrayList, HashMap and TreeMap, matched by exact class, to listObjToTable and
 * mapObjToTable, and every other object to singleObjectToTable, which walks declared fields and
 * recurses through objToTable for non-base values. Types in baseTypesSet become single escaped
 * cells, with URL and UrlLink turned into anchors by prepHtmlLink. Rendering a link sets a
 * per-thread flag that objToHtmlPage resets first and reads last to decide on the iframe.
 */
package gov.cydavia.idap.utils.web.utils;

import gov.cydavia.idap.utils.tech.LangUtil;
import gov.cydavia.idap.utils.web.domain.DisplayConfig;
import gov.cydavia.idap.utils.web.domain.UrlLink;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.datatype.XMLGregorianCalendar;

import org.springframework.stereotype.Component;
import org.springframework.util.LinkedCaseInsensitiveMap;
import org.springframework.web.util.HtmlUtils;

//  xml object  to html table or page
@Component
public class HtmlUtil {

    public enum UrlPrintType
    {
        FIRSTLETTER, NAME, SUFFIX, FULL
    };

    /**
     * Never reassigned here, so every URL field is displayed in SUFFIX form.
     */
    private UrlPrintType urlPrintType = UrlPrintType.SUFFIX;


    /**
     * Types drawn as one escaped cell, with URL and UrlLink drawn as links; membership is by exact
     * class, and any other type is expanded as a nested table of its fields.
     */
    private Set<Class<?>> baseTypesSet = new HashSet<>();
    /**
     * Matched by exact class: a LinkedList, a LinkedHashMap or an Arrays.asList result is not in
     * here and is rendered by its declared fields instead.
     */
    private Set<Class<?>> iterableTypesSet = new HashSet<>();

    /**
     * Set whenever a link is rendered and reset at the start of each page; decides whether the
     * "aframe" iframe that plain links target is emitted. Held per thread, as the component is
     * shared.
     */
    private final ThreadLocal<Boolean> linksPresent = ThreadLocal.withInitial(() -> false);

    public HtmlUtil() {
        // Fills the type sets before any rendering uses them.
        init();
    }

    public String objToHtmlPage(Object obj) {
        String title = LangUtil.capitalize(obj.getClass().getSimpleName());
        return objToHtmlPage(title, obj);
    }

    public String objToHtmlPage(String title, Object obj) {

        return objToHtmlPage(title, obj, false);

    }


    public String objToHtmlPage(String title, Object obj, Boolean isMultiTable) {

        return objToHtmlPage(title,  obj,  isMultiTable, null);

    }

    /**
     * Returns null if the stylesheet cannot be read. With isMultiTable, an ArrayList gives one
     * table per element and a TreeMap or HashMap one headed table per entry.
     */
    public String objToHtmlPage(String title, Object obj, Boolean isMultiTable, String title2) {

        // Reset first because this thread may have set it while rendering an earlier page.
        linksPresent.set(false);

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("<!DOCTYPE html> <html>");
            //style.css
            String style = LangUtil.resourceToString("classpath:static/style.css");
            // The stylesheet file's text goes into head unchanged.
            sb.append("<head>").append(style).append("<link href=\"/image/SEC.ico\" rel=\"Shortcut Icon\" type=\"image/x-icon\" />").append("</head>");
            if (title != null) {

                sb.append(String.format("<h2>%s</h2>", escape(title)));
            }

            if (title2 != null) {

                sb.append(String.format("<h4>%s</h4>", escape(title2)));
            }


            if (obj != null) {

                sb.append("<body>");

                Class<?> objType = obj.getClass();

                // isMultiTable is unboxed only when obj is one of the three iterable classes, so
                // it must not be null in that case.
                if (iterableTypesSet.contains(objType) && isMultiTable) {

                    if (objType == ArrayList.class) {

                        List<Object> listObjects = (List<Object>) obj;
                        listObjects.forEach(x ->

                                sb.append(objToTable(x)).append("<hr>"));

                    } else if (objType == TreeMap.class || objType == HashMap.class) {
                        Map<Object, Object> mapObj = (Map<Object, Object>) obj;
                        mapObj
                                .forEach((key, value) -> {

                                    // Each map key is escaped and becomes a heading above its
                                    // value's table.
                                    sb.append(String.format("<h4>%s</h4>", escape(key)));
                                    sb.append(objToTable(value));
                                    sb.append("<hr>");
                                });
                    }


                } else if(objType == String.class)
                {

                    // A String body is written unescaped, so it may carry markup of its own.
                    sb.append(obj.toString());

                }

                else {

                    sb.append(objToTable(obj));

                }

                sb.append("<hr>");

                // True only if some prepHtmlLink call ran during this page; the iframe is the
                // "aframe" target that plain links open in.
                if(linksPresent.get())
                {
                    sb.append("<iframe width=\"100%\" height=\"900\" style=\"float:right\" name=\"aframe\"  frameborder=\"0\"></iframe>");
                }

                sb.append("</body>");
            }

            sb.append("</html>");


            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Only a failure reading the stylesheet reaches here.
            return null;
        }
    }

    /**
     * obj must not be null, since its class is read straight away.
     */
    public String objToTable(Object obj) {

        StringBuilder sb = new StringBuilder();
        sb.append("<table class=\"table-style-one\">");

        Class<?> objType = obj.getClass();
        // A list or map is drawn into one cell of the outer styled table; any other object fills
        // its rows directly.
        if (iterableTypesSet.contains(objType)) {

            String str = "";
            if (objType == ArrayList.class) {
                str = listObjToTable((List<Object>) obj);
            } else if (objType == HashMap.class || objType == TreeMap.class) {

                str = mapObjToTable((Map<Object, Object>) obj);

            }

            sb.append(String.format("<tr><td>%s</td></tr>", str));

        } else {
            sb.append(singleObjectToTable(obj));
        }

        sb.append("</table>");

        return sb.toString();

    }

    private String mapObjToTable(Map<Object, Object> mapObj) {

        StringBuilder sb = new StringBuilder();
        sb.append("<table>");
        mapObj.forEach((key, value) -> {
            sb.append("<tr >");
            sb.append(String.format("<td>%s</td>", escape(key)));
            // Values recurse through objToTable, so each becomes a nested table.
            sb.append(String.format("<td>%s</td>", objToTable(value)));
            sb.append("</tr>");

        });

        sb.append("</table>");
        return sb.toString();
    }

    private String singleObjectToTable(Object obj) {
        StringBuilder sb = new StringBuilder();

        // Only the class's own declared fields are read; inherited fields are not shown.
        for (Field field : obj.getClass().getDeclaredFields()) {

            DisplayConfig displayConfig = null;

            // displayConfig is assigned only when the annotation is present, so it stays null for
            // unannotated fields, which are always shown.
            if (!field.isAnnotationPresent(DisplayConfig.class)
                    || (displayConfig = field.getAnnotation(DisplayConfig.class)).display()) {
                field.setAccessible(true);
                // you can also use .toGenericString() instead of .getName(). This will
                // give you the type information as well.

                try {
                    String fieldName = field.getName();
                    // A displayText of "_" keeps the Java field name; any other text replaces it
                    // for the label and for the checks below.
                    if (displayConfig != null)
                        fieldName = !displayConfig.displayText().equals("_") ? displayConfig.displayText() : fieldName;

                    // Compared case-insensitively after renaming, so instance, INSTANCE and a
                    // field relabelled "Instance" are all skipped.
                    if (fieldName.toUpperCase().equals("INSTANCE"))
                        continue;


                    Object fieldValue = field.get(obj); // What will happen if we omit this. In case of primitives, this
                    // will return the wrapper Type instance. Rest everything will be the same.

                    if (fieldValue != null) {


                        Class<?> fieldType = field.getType();
                        // Chosen by the declared field type, so a field declared as Object holding
                        // a String is expanded as a nested table rather than escaped.
                        if (baseTypesSet.contains(fieldType)) {

                            if (fieldType == URL.class || fieldType == UrlLink.class) {
                                fieldValue = prepHtmlLink(fieldName, fieldType, fieldValue);

                            } else {
                                fieldValue = escape(fieldValue);
                            }

                        } else {

                            // Enums are escaped through their toString; other objects become a
                            // nested table.
                            if (!fieldValue.getClass().isEnum())
                                fieldValue = objToTable(fieldValue);
                            else
                                fieldValue = escape(fieldValue);

                        }

                        // A name starting with "list", e.g. listItems, gets a full-width label row
                        // and then a full-width value row.
                        if (fieldName.startsWith("list")) {
                            sb.append(String.format("<tr> <td colspan=\"2\">%s</td> </tr>", LangUtil.capitalize(fieldName)));
                            sb.append(String.format("<tr> <td colspan=\"2\">%s</td> </tr>", fieldValue));
                        } else {

                            // displayName false drops the label and lets the value span both
                            // columns.
                            if (displayConfig == null || displayConfig.displayName())
                                sb.append(String.format("<tr> <td>%s</td> <td>%s</td> </tr>", LangUtil.capitalize(fieldName), fieldValue));
                            else
                                sb.append(String.format("<tr> <td colspan=\"2\">%s</td> </tr>", fieldValue));
                        }
                    }

                } catch (IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }

            }


        }

        return sb.toString();
    }

    private String listObjToTable(List<Object> listObjects) {
        StringBuilder sb = new StringBuilder();

        // An empty list yields an empty string, without the count.
        if (listObjects.size() == 0) return sb.toString();

        // The element count precedes the table as plain text, e.g. "#3".
        sb.append("#").append(listObjects.size());

        // The first element's class decides the layout for the whole list.
        Class<?> firstObjClass = listObjects.get(0).getClass();
        if (firstObjClass == LinkedCaseInsensitiveMap.class) {

            // Each map element becomes its own key/value table, with no shared header row.
            listObjects.forEach(x -> {
                sb.append(mapObjToTable((Map<Object, Object>) x));

            });


            return sb.toString();
        }

        sb.append("<table>");
        sb.append("<tr >");
        //Extract Header
        getTableHeaders(listObjects.get(0)).forEach(header -> sb.append(String.format("<th>%s</th>", header)));
        sb.append("</tr>");


        listObjects.forEach(o -> {

            sb.append("<tr >");

            getRowValues(o).forEach(x -> sb.append(String.format("<td>%s</td>", x)));

            sb.append("</tr>");

        });


        sb.append("</table>");
        return sb.toString();
    }

    private List<String> getTableHeaders(Object obj) {
        List<String> lstHeaders = new ArrayList<>();

        // A base-type element gets a single column named after its class, e.g. "String".
        if (baseTypesSet.contains(obj.getClass())) {
            lstHeaders.add(obj.getClass().getSimpleName());

        } else {

            for (Field field : obj.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                String fieldName = field.getName();

                // this$0 is the hidden field an inner class uses to reach its enclosing instance;
                // it is left out of both headers and values.
                if (fieldName != "this$0") {
                    DisplayConfig displayConfig = null;

                    if (field.isAnnotationPresent(DisplayConfig.class)) {
                        displayConfig = field.getAnnotation(DisplayConfig.class);
                    }


                    // Unlike singleObjectToTable, display() is not consulted, so hidden fields
                    // still get a column; getRowValues does the same, which keeps the columns
                    // aligned.
                    if (displayConfig != null)
                        fieldName = !displayConfig.displayText().equals("_") ? displayConfig.displayText() : fieldName;

                    lstHeaders.add(LangUtil.capitalize(fieldName));

                }
            }
        }
        return lstHeaders;
    }

    private List<Object> getRowValues(Object obj) {

        List<Object> lstValues = new ArrayList<>();

        if (baseTypesSet.contains(obj.getClass())) {

            if (obj.getClass() == URL.class || obj.getClass() == UrlLink.class)
                obj = prepHtmlLink(obj.toString(), obj.getClass(), obj);
            else
                obj = escape(obj);

            lstValues.add(obj);


        } else {

            // Walks the same declared fields in the same order as getTableHeaders, so each value
            // lands under its header.
            for (Field field : obj.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    String fieldName = field.getName();

                    if (fieldName != "this$0") {

                        Object fieldValue = field.get(obj);
                        Class<?> fieldType = field.getType();

                        if (fieldValue != null) {
                            if (!baseTypesSet.contains(fieldType) && !fieldValue.getClass().isEnum()) {
                                fieldValue = objToTable(fieldValue);
                            } else if (fieldType == URL.class || fieldType == UrlLink.class) {

                                fieldValue = prepHtmlLink(fieldName, fieldType, fieldValue);
                            } else {
                                fieldValue = escape(fieldValue);
                            }
                        }

                        // A null value becomes an empty cell so that later values do not shift
                        // left.
                        fieldValue = fieldValue == null ? "" : fieldValue;

                        lstValues.add(fieldValue);
                    }

                } catch (IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return lstValues;
    }


    private String prepHtmlLink(String fieldName, Class<?> fieldType, Object obj) {

        if (fieldType == URL.class) {

            return prepHtmlLink(fieldName, (URL) obj);

        } else if (fieldType == UrlLink.class) {
            return prepHtmlLink(fieldName, (UrlLink) obj);
        }

        // Reached only for types other than URL and UrlLink, which none of the callers pass.
        return null;


    }

    private String prepHtmlLink(String fieldName, URL urlValue) {

        // Signals objToHtmlPage to add the iframe that this link may target.
        linksPresent.set(true);

        String link = urlValue.toString();

        String displayLink =urlValue.toString();

        switch (urlPrintType)
        {
            case FIRSTLETTER:
            {
                displayLink =  fieldName.substring(0, 1);
                break;
            }
            case NAME: {
                displayLink =  fieldName;
                break;
            }
            case SUFFIX: {
                displayLink =  urlValue.toString().replaceAll("http.*?:\\d{4,5}(.*)","$1");
                break;
            }

            case FULL: {
                displayLink =  urlValue.toString();
                break;
            }

        }
        String legend = " &#9660;";
        String target = "\"aframe\"";
        // Links holding a "{" path variable or containing "https" anywhere open in a new window
        // with a different legend; all others load into the page's aframe iframe.
        if(link.contains("{") || link.contains("https")) {
            target = "\"_blank\"";
            legend = " &#9658;";
        }

        return String.format("<a href=\" %s \" target= %s> %s %s </a>", escape(link),target, escape(displayLink),legend);
    }

    private String prepHtmlLink(String fieldName, UrlLink urlLink) {

        linksPresent.set(true);

        String legend = " &#9660;";
        String target = "\"aframe\"";
        // Same target rule as for URL, but tested on the UrlLink's toString while the href comes
        // from getUrl().
        if(urlLink.toString().contains("{") || urlLink.toString().contains("https")) {
            target = "\"_blank\"";
            legend = " &#9658;";
        }

        return String.format("<a href=\" %s \" target= %s  title =\"%s\"> %s %s </a>", escape(urlLink.getUrl().toString()),
                target, escape(urlLink.getTitle()), escape(urlLink.getDisplayText()),  legend);

    }

    private String escape(Object value) {
        // String.valueOf turns null into "null", which is then escaped like any other text.
        return HtmlUtils.htmlEscape(String.valueOf(value));
    }

    private void init() {

        baseTypesSet.add(String.class);
        baseTypesSet.add(boolean.class);
        baseTypesSet.add(Boolean.class);
        baseTypesSet.add(int.class);
        baseTypesSet.add(Float.class);
        baseTypesSet.add(Integer.class);
        baseTypesSet.add(long.class);
        baseTypesSet.add(Long.class);
        baseTypesSet.add(BigDecimal.class);
        baseTypesSet.add(URL.class);
        baseTypesSet.add(UrlLink.class);
        baseTypesSet.add(LocalDateTime.class);
        baseTypesSet.add(LocalTime.class);
        baseTypesSet.add(XMLGregorianCalendar.class);

        iterableTypesSet.add(ArrayList.class);
        iterableTypesSet.add(HashMap.class);
        iterableTypesSet.add(TreeMap.class);

    }

}
