package gov.cydavia.idap.aop;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Formats like String.format and logs the result at trace level.
 */

public class TraceFormatter {
	
	private static final Logger log = LoggerFactory.getLogger(TraceFormatter.class);
	
	public static String format(String format, Object... args ) {
		String result = String.format(format, args);
		log.trace(result);
		return result;
	}
}
