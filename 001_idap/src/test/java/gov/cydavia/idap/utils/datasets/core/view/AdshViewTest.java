/*
 * Checks the single-link table that AdshView builds for one accession number, without starting a
 * Spring context.
 */
package gov.cydavia.idap.utils.datasets.core.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gov.cydavia.idap.utils.web.domain.UrlRow;

import org.junit.jupiter.api.Test;

class AdshViewTest {

    @Test
    void holdsEdgarIndexLink() throws Exception {
        AdshView view = new AdshView("0001234567-24-000089");

        assertEquals("0001234567-24-000089 links:", view.getUrlTable().getName());
        assertEquals(1, view.getUrlTable().getListUrlRow().size());
        UrlRow row = view.getUrlTable().getListUrlRow().get(0);
        assertEquals(1, row.getRowNum());
        assertEquals("Edgar link", row.getName());
        // The folder part of the path is the number without dashes, 000123456724000089, while the
        // page name keeps the dashes and adds -index.htm.
        assertEquals("https://www.cydavia.gov/Archives/edgar/data/0/000123456724000089/0001234567-24-000089-index.htm",
                row.getUrlLink().getUrl().toString());
        assertEquals("0001234567-24-000089", row.getUrlLink().getDisplayText());
    }
}
