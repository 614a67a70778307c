package gov.cydavia.idap.utils.web.domain;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * A named index of api methods; HtmlUtil renders the list field as a full-width table of rows.
 */
@Data
public class ApiIndex {

    private String name;
    private List<ApiInfo> listApiInfo = new ArrayList<>();

    public ApiIndex(String name) {
        this.name = name;
    }

    /**
     * A row built with rowNum == 0 takes the next number, so rows count 1, 2, 3 as added.
     */
    public void addRow(ApiInfo apiInfo) {
        if (apiInfo.getRowNum() == 0) {
            apiInfo.setRowNum(listApiInfo.size() + 1);
        }
        listApiInfo.add(apiInfo);
    }
}
