package utmj.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs a small servlet over the library's stand-ins and prints what it answered. It lies with the
 * tests, so it stays out of the library jar.
 */
public class Example
{
	static class GreetingServlet extends HttpServlet
	{
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			PrintWriter out = response.getWriter();
			out.println("Hello " + request.getParameter("name") + ", you use " + request.getHeader("User-Agent"));
			out.println("Visits so far: " + request.getSession().getAttribute("visits"));
			out.close();
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		DummyServletConfig config = new DummyServletConfig();
		DummyHttpServletRequest request = new DummyHttpServletRequest();
		request.addParameter("name", "Ada");
		request.addHeader("User-Agent", "ExampleBrowser/1.0");
		request.getSession().setAttribute("visits", "3");
		DummyHttpServletResponse response = new DummyHttpServletResponse();
		
		GreetingServlet servlet = new GreetingServlet();
		servlet.init(config);
		servlet.service(request, response);
		
		System.out.println("Status: " + response.getStatusCode());
		System.out.print(response.getText());
	}
}
