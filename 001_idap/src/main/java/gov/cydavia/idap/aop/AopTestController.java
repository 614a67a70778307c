package gov.cydavia.idap.aop;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * This class name has to match gov.cydavia.idap..*Controller so that AOP can intercept it
 */
@RestController
public class AopTestController {

	// Served as plain text, so a browser shows the echoed name as text and never as markup.
	@RequestMapping(value = "/welcome/test/aop", produces = MediaType.TEXT_PLAIN_VALUE)
	public String testAop(@RequestParam String name, 
			              @RequestParam int age,
			              HttpServletRequest req) {

		String msg = String.format("Address:%s, Host:%s, User:%s, Port:%s", req.getRemoteAddr(), req.getRemoteHost(),
				req.getRemoteUser(), req.getRemotePort());
		return String.format("Hello Idap-app %s, age : %d, and your info: %s",
				name,
				age,
				msg);
	}

}
