/*
 * Loads recent task records from the ops0.Task1_View view, newest id first, through the shared
 * JDBC template that AppEnvironment provides. Each result row becomes one TaskView through the
 * ResultSet constructor.
 */
package gov.cydavia.idap.utils.datasets.ops1.view;

import gov.cydavia.idap.utils.tech.AppEnvironment;
import lombok.Data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import static java.lang.String.format;

@Data
public class TaskView {

    private Long id;
    private String notes;
    private String error;
    private Long rowCnt;
    private String hhMMssMss;
    private Boolean success;
    private String dtStarted;
    private String dtCompleted;

    /**
     * Reads each column by its label. If a read throws SQLException, the trace is printed and the
     * fields after it stay null.
     */
    public TaskView(ResultSet rs){
        try {
            id = rs.getLong("id");
            hhMMssMss = rs.getString("HH_mm_ss_mss");
            success = rs.getBoolean("success");
            rowCnt = rs.getLong("rowCnt");
            dtStarted = rs.getString("dtStarted");
            dtCompleted = rs.getString("dtCompleted");
            error = rs.getString("error");
            notes = rs.getString("notes");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses a fixed limit of 200 rows, with groupId bound to the one placeholder.
     */
    public static List<TaskView> getLatest(final String groupId) {
        return getLatest("groupId = ?", 200, groupId);
    }

    /**
     * The condition may hold ? placeholders, filled from args in order.
     */
    public static List<TaskView> getLatest(final String whereCondition, final Integer size, final Object... args) {
        // The limit and the condition are spliced into the text, so size 50 gives select top 50. A
        // null size throws before any query runs.
        final String sql = format("select top %s id, HH_mm_ss_mss, success, rowCnt, dtStarted, dtCompleted, error, notes " +
                "from ops0.Task1_View where %s order by id desc", size.toString(), whereCondition);

        return AppEnvironment.getInstance().getJdbcTemplateSql().query(sql, (rs, i) -> new TaskView(rs), args);
    }

}
