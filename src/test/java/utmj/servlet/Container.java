package utmj.servlet;

import javax.servlet.http.HttpServlet;

/**
 * Runs a servlet over the library's stand-ins as a container would, and closes its writer so that
 * the response's text can be read.
 */
class Container
{
	static DummyHttpServletResponse run(HttpServlet servlet, DummyServletConfig config, DummyHttpServletRequest request) throws Exception
	{
		DummyHttpServletResponse response = new DummyHttpServletResponse();
		servlet.init(config);
		servlet.service(request, response);
		response.getWriter().close();
		return response;
	}
}
