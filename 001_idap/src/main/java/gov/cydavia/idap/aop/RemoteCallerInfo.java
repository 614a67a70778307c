package gov.cydavia.idap.aop;

import lombok.Data;

/**
 * The remote caller of an audited method, taken from its HttpServletRequest argument.
 */
@Data
public class RemoteCallerInfo {
	private String host;
	private String ipAddress;
	private String user;
	private int port;
}
