/*
 * Wraps every method of classes under gov.cydavia.idap whose names end in Controller or Service,
 * and traces, times and records each call. The around advice builds a text description of the
 * signature and arguments and reads caller details from any HttpServletRequest argument. It then
 * times the proceed call and passes the results to AopDao.save, which only queues them. The before
 * and after-returning advice add trace lines that open and close each call's block. A thrown
 * failure is recorded with its toString and rethrown unchanged, so callers see the same behaviour
 * as without the aspect.
 */
package gov.cydavia.idap.aop;

import gov.cydavia.idap.utils.web.domain.MethodParamDesc;

import java.lang.reflect.Method;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class IdapAdvice {

	@Autowired
	AopDao aopDao;
	private final Logger log = LoggerFactory.getLogger(getClass());

	// =============================================================
	// ======== Start 3. Watchers
	// ======================================================
	@Before("allIdapAopMethods()")
	public void beforeAdvice(JoinPoint joinPoint) {
		log.trace("2. Calling: " + joinPoint);
	}

	@Around("allIdapAopMethods()")
	public Object logMethods(ProceedingJoinPoint jp) throws Throwable {
		log.trace("{-------------------------------------------------------------------------------------------"
				+ System.lineSeparator());
		long start = System.currentTimeMillis();
		// log some info about method signature and arguments
		String methodDetails = getMethodDetails(jp);
		log.trace(methodDetails);

		// remote info comes from a HttpServletRequest argument, if there is one
		RemoteCallerInfo callerInfo = getRemoteCallerInfo(jp);

		// let's log method signature and exec. time
		Object obj = null;
		// Stays empty on success, so the stored row carries an empty error string.
		String error = "";
		try {
			obj = jp.proceed();
		} catch (Throwable e) {
			error = e.toString();
			long elapsedTime = System.currentTimeMillis() - start;
			log.error(e.getMessage(), e);
			log.trace("3. Time Spent:(exception) " + elapsedTime + " MS");
			aopDao.save(jp, elapsedTime, callerInfo, methodDetails, error);
			throw e;
		}
		long elapsedTime = System.currentTimeMillis() - start;
		log.trace("3. Time Spent: " + elapsedTime + " MS");
		aopDao.save(jp, elapsedTime, callerInfo, methodDetails, error);

		return obj;
	}

	/**
	 * Runs only after a normal return, so a call that throws never gets the closing ----} trace
	 * line.
	 */
	@AfterReturning("allIdapAopMethods()")
	public void logServiceAccess(JoinPoint joinPoint) {
		log.trace("4. Completed: " + joinPoint);
		log.trace("----}");
	}

	// =============================================================
	// ======== Start 2. Pointcuts
	// ======================================================

	@Pointcut("execution(* gov.cydavia.idap..*Controller.*(..))")
	private void allControllerMethods() {

	}

	@Pointcut("execution(* gov.cydavia.idap..*Service.*(..))")
	private void allServiceMethods() {

	}

	/**
	 * A method matching either pattern is selected, and each wrapped call passes through each
	 * advice once.
	 */
	@Pointcut("allControllerMethods() || allServiceMethods() ")
	private void allIdapAopMethods() {

	}

	// =============================================================
	// ======== Start 1. Utils
	// ======================================================

	private String getMethodDetails(ProceedingJoinPoint jp) {
		StringBuilder sb = new StringBuilder();
		// ================================
		// Info 1 method signature
		MethodSignature signature = (MethodSignature) jp.getSignature();
		Method method = signature.getMethod();
		sb.append(getMethodSignature(method)).append(System.lineSeparator());

		// ================================
		// info 2 method arguments
		sb.append("1. Arguments: ").append(System.lineSeparator());
		Object[] arguments = jp.getArgs();
		int count = 0;
		// Null and request arguments are skipped without taking a number, so for arguments (null,
		// "abc", 5) the lines are 1.1 for the String abc and 1.2 for the Integer 5, each printed
		// with its toString.
		for (Object arg : arguments) {
			if (arg == null)
				continue;
			if ((arg instanceof HttpServletRequest))
				continue;
			count++;
			sb.append(String.format("1.%d.  %s \t   %s", count, arg.getClass().toString(), arg))
					.append(System.lineSeparator());
		}
		return sb.toString();
	}

	// get details about the remote caller
	private RemoteCallerInfo getRemoteCallerInfo(ProceedingJoinPoint jp) {
		RemoteCallerInfo cf = new RemoteCallerInfo();

		Object[] arguments = jp.getArgs();
		// If several arguments are requests, the last one's details are kept; with none, the
		// object is returned as constructed.
		for (Object arg : arguments) {
			if (arg == null)
				continue;
			if (arg instanceof HttpServletRequest) {
				HttpServletRequest req = (HttpServletRequest) arg;
				cf.setHost(req.getRemoteHost());
				cf.setIpAddress(req.getRemoteAddr());
				cf.setUser(req.getRemoteUser());
				cf.setPort(req.getRemotePort());
			}
		}

		return cf;
	}

	// just a method signature format
	private String getMethodSignature(Method method) {
		String paramInfo = Stream.of(method.getParameters()).map(param -> {
			MethodParamDesc methodParamDescription = param.getAnnotation(MethodParamDesc.class);
			// Without parameter names kept by the compiler, reflection returns names such as arg0.
			String val = param.getName();
			// getAnnotation returns null when the annotation is absent, so value() throws and the
			// catch keeps the plain name; a description Id on parameter cik gives the entry Id
			// cik.
			try {
				val = methodParamDescription.value() + " " + val;
			} catch (Exception e) {
				// parameter has no MethodParamDesc, keep the plain name
			}
			return val;
		}).collect(Collectors.joining(", "));
		return String.format("%s(%s)", method.getName(), paramInfo);
	}

}
