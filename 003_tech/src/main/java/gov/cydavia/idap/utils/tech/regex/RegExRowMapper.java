package gov.cydavia.idap.utils.tech.regex;

import java.util.List;

/**
 * Helper interface for meant for providing a way to retrieve each match.
 */
public interface RegExRowMapper<T> {
    /**
     * lstString holds groups 0 onward of one match, and rowNum counts matches from 0.
     */
    T mapRow(List<String> lstString, int rowNum) throws Exception;
}
