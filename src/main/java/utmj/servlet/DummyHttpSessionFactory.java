/*
 * Creates the sessions that DummyHttpServletRequest.getSession hands out on demand.
 */
package utmj.servlet;

import javax.servlet.http.HttpSession;

public interface DummyHttpSessionFactory
{
	public HttpSession createHttpSession();
}
