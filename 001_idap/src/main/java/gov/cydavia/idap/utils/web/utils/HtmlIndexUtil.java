/*
 * Builds a UrlTable index of a controller's request-mapped methods, reading them by reflection and
 * ordering them by an optional rank taken from RequestMappingDescription. storeInfo gathers those
 * descriptions into a map keyed by path root and method name, scanning each simple class name only
 * once. createIndex runs that scan first, then walks the same methods and joins each one to its
 * description through the same key, one UrlRow per method. The map and the set of read classes are
 * shared instance state that grows across calls, and @PostConstruct exposes the bean through a
 * static field.
 */
package gov.cydavia.idap.utils.web.utils;

import gov.cydavia.idap.utils.tech.LangUtil;
import gov.cydavia.idap.utils.web.domain.MethodParamDesc;
import gov.cydavia.idap.utils.web.domain.RequestMappingDescription;
import gov.cydavia.idap.utils.web.domain.UrlRow;
import gov.cydavia.idap.utils.web.domain.UrlTable;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;

@Component
public class HtmlIndexUtil {
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Stays null until Spring calls afterPropertiesSet, so getInstance returns null before then.
     */
    private static HtmlIndexUtil INSTANCE;



    public HtmlIndexUtil() {

    }

    @PostConstruct
    public void afterPropertiesSet() throws Exception
    {

        INSTANCE = this;
        log.trace("Instance created: {}", this.getClass().getName());
    }


    public static HtmlIndexUtil getInstance()
    {
        return INSTANCE;
    }

    /**
     * Filled by storeInfo and read by createIndex; two overloads with one name map to the same
     * key, and the later one stored replaces the earlier.
     */
    Map<String, RequestMappingDescription> mapNameRequestMappingDescription = new HashMap<>();
    /**
     * Keyed by simple class name, so same-named classes from different packages count as one and
     * only the first is scanned.
     */
    Set<String> setObjectsRead = new HashSet<>();

    public void init(Object... objs)
    {

        Stream.of(objs)
                .filter(obj->!setObjectsRead.contains(obj.getClass().getSimpleName()))
                .forEach(obj->storeInfo(obj));
    }


    private void storeInfo(Object obj)
    {


        String className = obj.getClass().getSimpleName();
        if(setObjectsRead.contains(className)) return;


        // Only annotations placed directly on a method are seen, so @GetMapping and similar
        // composed mappings alone do not qualify; methods whose names contain "lambda" are left
        // out.
        Stream.of(obj.getClass().getDeclaredMethods()).filter(m -> !m.getName().contains("lambda"))
                .filter(m -> m.isAnnotationPresent(RequestMapping.class))
                .filter(m -> m.isAnnotationPresent(RequestMappingDescription.class))
                .forEach(m -> {
                    RequestMappingDescription requestMappingDescription = m.getAnnotation(RequestMappingDescription.class);
                    mapNameRequestMappingDescription.put(getKey(obj, m), requestMappingDescription);
                });

        setObjectsRead.add(className);
    }


    private String getKey(Object obj, Method m) {
        return getPathRoot(obj) + ":" + m.getName();
    }


    private String getPathRoot(Object obj) {
        // E.g. "/admin/users" becomes "admin" and "/admin/v2/roles" becomes "admin/roles"; a
        // single-segment "/admin" does not match and is returned unchanged.
        return getClassLevelMapping(obj).replaceFirst("/(\\w+)/\\w*", "$1");
    }

    private String getClassLevelMapping(Object obj) {
        String classLevelMapping = "";
        if (obj.getClass().isAnnotationPresent(RequestMapping.class)) {
            RequestMapping requestMapping = AnnotatedElementUtils.findMergedAnnotation(obj.getClass(), RequestMapping.class);
            // Through the merged annotation either value or path is read; just the first path
            // counts, and without a direct class-level @RequestMapping the result is "".
            classLevelMapping = requestMapping.value().length > 0 ? requestMapping.value()[0] : "";
        }
        return classLevelMapping;
    }

    public UrlTable createIndex(Object obj) {
        String name = obj.getClass().getSimpleName();

        return createIndex(LangUtil.capitalize(name), obj);

    }

    @Cacheable("createIndex")
    public UrlTable createIndex(String name, Object obj) {

        // Ensures this class's descriptions are stored even when init was not called beforehand.
        storeInfo(obj);


        UrlTable urlTable = new UrlTable(name);

        try {

            String classLevelMapping = getClassLevelMapping(obj);

            Map<String, UrlRow> treeMap = new TreeMap<>();

            Stream.of(obj.getClass().getDeclaredMethods())
                    .filter(m -> !m.getName().contains("lambda"))
                    .filter(m -> m.isAnnotationPresent(RequestMapping.class))
                    .forEach(m -> {
                        String suffix = "";
                        String desc = "";
                        String rank = "";
                        RequestMapping methodMapping = AnnotatedElementUtils.findMergedAnnotation(m, RequestMapping.class);
                        // A method mapping with neither value nor path leaves suffix empty, so
                        // the row shows only the class path.
                        try {
                            suffix = methodMapping.value()[0];
                        } catch (Exception ex) {
                        }

                        String key = getKey(obj, m);
                        if (mapNameRequestMappingDescription.containsKey(key)){
                            rank = mapNameRequestMappingDescription.get(key).rank();
                            desc = mapNameRequestMappingDescription.get(key).description();
                        }

                        // E.g. save with parameters described "name" and "age" and description
                        // "Create" yields "save(name, age)|Create"; without a description it ends
                        // in a bare "|".
                        desc = getMethodDetails( m) + "|" + desc;

                        UrlRow urlRow = null;
                        try {
                            // The row gets the full path and, separately, the bare method suffix,
                            // which is empty when the method mapping has no value.
                            urlRow = new UrlRow(m.getName(), classLevelMapping + suffix, suffix, desc);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                        // Rows sort by rank as text, so "10" precedes "2"; methods sharing a rank,
                        // including all undescribed ones with rank "", follow in the order of their
                        // signatures.
                        treeMap.put(rank + " " + m, urlRow);

                    });


            treeMap.forEach((key, value) -> urlTable.addRow(value));
            return urlTable;
        } catch (Exception ex) {

            ex.printStackTrace();
            return urlTable;
        }
    }

    private String getMethodDetails(Method m) {

       // Parameters lacking @MethodParamDesc hit a NullPointerException, caught into an empty
       // string, so each still takes a slot in the comma-joined list.
       String paramInfo = Stream.of(m.getParameters())
               .map( param -> {
                               MethodParamDesc methodParamDescription =  param.getAnnotation(MethodParamDesc.class);
                               String val = "";
                               try {
                                   val = methodParamDescription.value();
                               }
                               catch (Exception e)
                               {

                               }
                            return val;
                               })
               .collect(Collectors.joining(", "));


        return String.format("%s(%s)",m.getName(),paramInfo);
    }


}
