package gov.cydavia.idap.utils.web.domain;

import lombok.Data;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A named table of links; HtmlUtil renders the list field as a full-width table of rows.
 */
@Data
public class UrlTable {

    private String name;
    private List<UrlRow> listUrlRow = new ArrayList<>();

    public UrlTable(String name) {
        this.name = name;
    }

    /**
     * A row built with rowNum == 0 takes the next number, so rows count 1, 2, 3 as added.
     */
    public void addRow(UrlRow urlRow) {
        if (urlRow.getRowNum() == 0) {
            urlRow.setRowNum(listUrlRow.size() + 1);
        }
        listUrlRow.add(urlRow);
    }

    public void addRow(String name, String suffix, String displayText, String description) throws MalformedURLException {
        addRow(new UrlRow(name, suffix, displayText, description));
    }
}
