package utmj.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.IOException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class DummyHttpServletResponseTest
{
	/**
	 * Each call builds a fresh config and request, so two runs of one servlet share no state.
	 */
	private DummyHttpServletResponse run(HttpServlet servlet) throws Exception
	{
		return Container.run(servlet, new DummyServletConfig(), new DummyHttpServletRequest());
	}
	
	@Test
	public void bodyWrittenByServletIsCaptured() throws Exception
	{
		HttpServlet servlet = new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
			{
				res.getWriter().print("a\r\nb");
			}
		};
		// The text is rebuilt line by line with "\n": "a\r\nb" becomes "a\nb\n", so the last line
		// also ends in "\n".
		assertEquals("a\nb\n", run(servlet).getText());
		assertEquals("a\nb\n", run(servlet).getWebResponse().getText());
	}
	
	@Test
	public void statusErrorRedirectHeadersAndCookiesAreRecorded() throws Exception
	{
		DummyHttpServletResponse response = run(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
			{
				res.addHeader("X-Tag", "a");
				res.addIntHeader("X-Tag", 2);
				res.setHeader("X-One", "1");
				res.setHeader("X-One", "2");
				res.addCookie(new Cookie("c", "v"));
				// Redirect first and then error: the Location header stays while sendError sets
				// the status to 404.
				res.sendRedirect("/next");
				res.getWriter().print("partial");
				res.getWriter().flush();
				res.sendError(404, "gone");
			}
		});
		assertEquals(404, response.getStatusCode());
		assertEquals("gone", response.getStatusMessage());
		assertEquals("/next", response.getHeader("Location"));
		// addHeader and addIntHeader add to the same name, giving two values, while repeated
		// setHeader replaces and leaves one value.
		assertEquals(2, response.getHeaderValuesSize("X-Tag"));
		assertEquals("2", response.getHeader("X-One"));
		assertEquals(1, response.getHeaderValuesSize("X-One"));
		assertEquals("v", ((Cookie)response.getCookies().firstElement()).getValue());
		// The flushed text is still there after sendError, with a trailing "\n" added.
		assertEquals("partial\n", response.getText());
	}
	
	@Test
	public void resetClearsBeforeFlushBufferAndFailsAfter() throws Exception
	{
		DummyHttpServletResponse response = new DummyHttpServletResponse();
		response.setStatus(500);
		response.addHeader("X-Tag", "a");
		// Before a flush, reset puts the status back to 200 and drops the headers.
		response.reset();
		assertEquals(200, response.getStatusCode());
		assertFalse(response.containsHeader("X-Tag"));
		response.flushBuffer();
		try {
			// flushBuffer commits the response, so a later reset must throw IllegalStateException.
			response.reset();
			fail("reset after flushBuffer");
		}catch (IllegalStateException expected) {
		}
	}
}
