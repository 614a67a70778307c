/*
 * Builds link indexes of controller methods with HtmlIndexUtil and ApiIndexUtil and checks the
 * names, numbering, URLs and descriptions. The first test indexes OpsController's two request
 * methods, and the second a bare controller whose methods carry only paths. The third shows how a
 * {key=value} part of a description turns into an example link. A key that appears as a {key} slot
 * in the path is put into that slot; otherwise the pairs become a query string.
 */
package gov.cydavia.idap.utils.web.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.cydavia.idap.utils.tech.AppEnvironment;
import gov.cydavia.idap.utils.web.controller.OpsController;
import gov.cydavia.idap.utils.web.domain.ApiIndex;
import gov.cydavia.idap.utils.web.domain.ApiInfo;
import gov.cydavia.idap.utils.web.domain.UrlRow;
import gov.cydavia.idap.utils.web.domain.UrlTable;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.AopTestUtils;
import org.springframework.web.bind.annotation.RequestMapping;

@SpringBootTest
class IndexUtilTest {

    @Autowired
    OpsController opsController;
    @Autowired
    HtmlIndexUtil htmlIndexUtil;
    @Autowired
    ApiIndexUtil apiIndexUtil;

    @Test
    void indexesControllerMethodsByRank() {
        // The bean is unwrapped from any Spring proxy, so the index is built from the controller
        // class itself.
        OpsController controller = AopTestUtils.getTargetObject(opsController);
        // The prefix is built by hand here so that it also checks the form of getServerPrefix,
        // port 8080 on this host.
        String prefix = "http://" + AppEnvironment.getInstance().getHostName() + ":8080";

        UrlTable table = htmlIndexUtil.createIndex(controller);
        assertEquals("OpsController", table.getName());
        List<UrlRow> rows = table.getListUrlRow();
        assertEquals(List.of(1, 2), rows.stream().map(UrlRow::getRowNum).toList());
        // Row names are the method names with their first letter capitalized.
        assertEquals(List.of("DisplayProperties", "ReloadProperties"), rows.stream().map(UrlRow::getName).toList());
        assertEquals(prefix + "/idap/displayProperties", rows.get(0).getUrlLink().toString());
        // The description joins the method signature and its text with a bar.
        assertEquals("displayProperties()|displayProperties GET - user login requried. ", rows.get(0).getDescription());
        assertEquals("reloadProperties()|reloadProperties GET - Admin login requried. ", rows.get(1).getDescription());

        ApiIndex index = apiIndexUtil.createApiIndex(controller);
        List<ApiInfo> infos = index.getListApiInfo();
        assertEquals(List.of("DisplayProperties", "ReloadProperties"), infos.stream().map(ApiInfo::getName).toList());
        assertEquals(prefix + "/idap/reloadProperties", infos.get(1).getUrlLink().toString());
        // ApiIndex numbers its rows the same way UrlTable does, 1 and 2 in the order added.
        assertEquals(2, infos.get(1).getRowNum());
    }

    /**
     * No description is attached here, so each URL is the class path /plain joined to the method's
     * own mapping.
     */
    @RequestMapping(path = "/plain")
    static class PlainController {
        @RequestMapping("/first")
        public void first() {
        }

        @RequestMapping("/second")
        public void second() {
        }
    }

    @Test
    void indexesEveryUndescribedMethodUnderClassPath() {
        String prefix = AppEnvironment.getInstance().getServerPrefix();
        PlainController controller = new PlainController();
        List<String> urls = List.of(prefix + "/plain/first", prefix + "/plain/second");

        // Both index types give the same two URLs, first before second.
        assertEquals(urls, htmlIndexUtil.createIndex(controller).getListUrlRow().stream().map(row -> row.getUrlLink().toString()).toList());
        assertEquals(urls, apiIndexUtil.createApiIndex(controller).getListApiInfo().stream().map(info -> info.getUrlLink().toString()).toList());
    }

    @Test
    void descriptionKeyValuesBecomeExampleLinks() throws Exception {
        String prefix = AppEnvironment.getInstance().getServerPrefix();

        // The path has no {cik} or {form} slot, so the pairs are appended as a query string in
        // their written order. The brace part of the text is then replaced by an anchor to that
        // URL.
        UrlRow search = new UrlRow("find", "/idap/search/findByCikAndForm", "find", "find filings {cik=320193,form=10-K}");
        assertEquals("find filings <a href=\"" + prefix + "/idap/search/findByCikAndForm?cik=320193&form=10-K\">"
                + prefix + "/idap/search/findByCikAndForm?cik=320193&form=10-K</a>", search.getDescription());

        // Here {group} sits in the path, so nightly takes its place and no query string is added.
        UrlRow param = new UrlRow("task", "/idap/task?group={group}", "task", "tasks of {group=nightly}");
        assertTrue(param.getDescription().endsWith("<a href=\"" + prefix + "/idap/task?group=nightly\">" + prefix + "/idap/task?group=nightly</a>"));

        // ApiInfo treats its description the same way: id=320193 fills the {id} path segment.
        ApiInfo id = new ApiInfo("cik", "/idap/cik/{id}", "cik", "one company {id=320193}");
        assertEquals("one company <a href=\"" + prefix + "/idap/cik/320193\">" + prefix + "/idap/cik/320193</a>", id.getDescription());
    }
}
