/*
 * Renders small nested objects with HtmlUtil and checks pieces of the HTML. A page starts with the
 * class-path style sheet, and each field becomes a name and value row. Lists become sub-tables,
 * and maps become key and value rows. The link table of a nested AdshView becomes anchors that
 * open in a new tab.
 */
package gov.cydavia.idap.utils.web.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.cydavia.idap.utils.datasets.core.view.AdshView;
import gov.cydavia.idap.utils.tech.LangUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class HtmlUtilTest {

    /**
     * Holds a plain field, a list of strings, a map of nested objects and a nested view with a
     * link table, so one page exercises each kind of rendering.
     */
    static class Filing {
        String form = "10-K";
        /**
         * The second tag contains angle brackets, which the list table must escape as &lt; and
         * &gt;.
         */
        List<String> listTags = new ArrayList<>(List.of("Assets", "<Revenues>"));
        HashMap<String, Count> counts = new HashMap<>();
        AdshView view;
    }

    static class Count {
        Long facts = 42L;
    }

    @Test
    void rendersObjectPageWithStyle() throws Exception {
        Filing filing = new Filing();
        filing.counts.put("2024", new Count());
        filing.view = new AdshView("0001234567-24-000089");

        String page = new HtmlUtil().objToHtmlPage(filing);

        assertTrue(page.startsWith("<!DOCTYPE html> <html><head>" + LangUtil.resourceToString("classpath:static/style.css")));
        assertTrue(page.contains("table.table-style-one"));
        assertTrue(page.contains("<h2>Filing</h2>"));
        assertTrue(page.contains("<tr> <td>Form</td> <td>10-K</td> </tr>"));
        // A list field gets a header row spanning both columns. Its two items follow as #2 and a
        // sub-table with a String header, one row per item.
        assertTrue(page.contains("<tr> <td colspan=\"2\">ListTags</td> </tr>"));
        assertTrue(page.contains("#2<table><tr ><th>String</th></tr><tr ><td>Assets</td></tr><tr ><td>&lt;Revenues&gt;</td></tr></table>"));
        assertTrue(page.contains("<td>2024</td><td><table class=\"table-style-one\"><tr> <td>Facts</td> <td>42</td> </tr>"));
        assertTrue(page.contains("<td>Adsh</td> <td>0001234567-24-000089</td>"));
        assertTrue(page.contains("<th>#</th><th>Name</th><th>UrlLink</th><th>Description</th>"));
        assertTrue(page.contains("<a href=\" https://www.cydavia.gov/Archives/edgar/data/0/000123456724000089/0001234567-24-000089-index.htm \""
                + " target= \"_blank\"  title =\"Edgar link\"> 0001234567-24-000089  &#9658; </a>"));
        assertTrue(page.contains("<iframe"));
        assertTrue(page.endsWith("</body></html>"));
    }

    @Test
    void rendersTreeMapAndMultiTableHashMap() {
        HtmlUtil htmlUtil = new HtmlUtil();
        String count = "<table class=\"table-style-one\"><tr> <td>Facts</td> <td>42</td> </tr></table>";

        // A TreeMap is rendered as a key cell and a value cell, with the value as a table of its
        // own.
        assertTrue(htmlUtil.objToTable(new TreeMap<>(Map.of("2024", new Count()))).contains("<td>2024</td><td>" + count + "</td>"));
        // With the flag true, each HashMap entry becomes an h4 heading holding the key, followed
        // by the table of its value.
        assertTrue(htmlUtil.objToHtmlPage("Counts", new HashMap<>(Map.of("2023", new Count())), true).contains("<h4>2023</h4>" + count));
    }
}
