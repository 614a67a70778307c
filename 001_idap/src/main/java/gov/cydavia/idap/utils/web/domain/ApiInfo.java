/*
 * Builds one listed API entry: a row number, a capitalized name, a UrlLink made from suffix,
 * display text and description, and a description that may gain a sample link. Both constructors
 * go through init, which must create the UrlLink before it calls updateDescription because the
 * rewrite reads the link's URL. When the description ends with a {key=value,...} token, the values
 * are filled into the URL. A search/findBy URL gets them as a query string, and any other URL gets
 * one in place of the {name} at its end. The token is then replaced by an HTML anchor to the
 * result.
 */
package gov.cydavia.idap.utils.web.domain;

import gov.cydavia.idap.utils.tech.LangUtil;
import lombok.Data;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Data
public class ApiInfo{

    @DisplayConfig(displayText = "#")
    private int rowNum;
    private String name;
    private UrlLink urlLink;
    /**
     * Can contain html links etc.
     * See updateDescription(...).
     */
    private String description;

    /**
     * Use rowNum == 0
     */
    public ApiInfo(final String name, final String suffix, String displayText, final String description) throws MalformedURLException {
        init(0, name, suffix, displayText, description);
    }

    public ApiInfo(int rowNum, String name, String suffix, String displayText, String description) throws MalformedURLException {
        init(rowNum, name, suffix, displayText, description);
    }

    private void init(int rowNum, String name, String suffix, String displayText, String description) throws MalformedURLException {
        setRowNum(rowNum);
        this.name = LangUtil.capitalize(name);
        this.urlLink = new UrlLink(suffix, displayText, description);
        this.description = updateDescription(description);
    }

    /**
     * Description may itself include update instructions for {description} field
     *   marked by curly braces, e.g.
     *            description = "findByAPI {eval=Line,orgNm=BIB}"
     */
    private String updateDescription(String desc) {
        // The whole description must match, so it has to end in a brace pair. Group 1 is the
        // pair's contents, e.g. eval=Line,orgNm=BIB.
        String patternDescUpdatable = ".*?\\{([\\w-=,]+)\\}";
        String patternDescToken = "(\\{[\\w-=,]+\\})";  // curly braces {...}
        String patternContainsSearchFindBy = "http.*?/search/findBy(\\w+)";
        String patternContainsId = "http.*?\\{(\\w+)\\}"; // findByLineDomainEntityType/{name}
        String patternIdToken = "(\\{\\w+\\})"; // findByLineDomainEntityType/{name}
        String urlStr;

        try {
            urlStr = this.urlLink.getUrl().toString();
            Map<String, String> mapKeyValue = new HashMap<>();
            String eg = null;

            if (desc.matches(patternDescUpdatable)) {
                String keyValues = desc.replaceFirst(patternDescUpdatable, "$1");
                for (String keyValue : keyValues.split(",")) {
                    // A pair without = makes strArr[1] throw, and the catch then returns the
                    // description unchanged. A repeated key keeps its last value.
                    String[] strArr = keyValue.split("=");
                    mapKeyValue.put(strArr[0], strArr[1]);
                }

                // Using lookup pairs to get param values for query strings
                if(urlStr.matches(patternContainsSearchFindBy)) {
                    final String params = urlStr.replaceFirst(patternContainsSearchFindBy, "$1");
                    // Trace: findByEvalAndOrgNm splits into Eval and OrgNm, which are lowered to
                    // eval and orgNm, giving eval=Line&orgNm=BIB. A name with no pair prints as
                    // null.
                    final String suffix = Stream.of(params.split("And")).
                            map(param -> Character.toLowerCase(param.charAt(0)) +
                                    (param.length() > 1 ? param.substring(1) : "")
                            ).
                            map(param -> String.format("%s=%s", param, mapKeyValue.get(param))).
                            collect(Collectors.joining("&"));

                    eg = urlStr + "?" + suffix;

                } else if(urlStr.matches(patternContainsId)) {
                    // The URL must end in a {name} token. The value for that name replaces the
                    // first such token, and a missing value throws and is caught.
                    String param = urlStr.replaceFirst(patternContainsId, "$1");
                    eg = urlStr.replaceFirst(patternIdToken, mapKeyValue.get(param));
                }
                // A url that matches neither pattern leaves the description as it is.
                if (eg != null) {
                    eg = String.format("<a href=\"%s\">%s</a>", eg, eg);
                    desc = desc.replaceFirst(patternDescToken, eg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

}
