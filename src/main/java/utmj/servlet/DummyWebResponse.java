package utmj.servlet;

/**
 * The text a servlet wrote, as DummyHttpServletResponse.getWebResponse hands it out.
 */
public class DummyWebResponse
{
	private String text;
	
	public DummyWebResponse(String text)
	{
		this.text = text;
	}
	
	public String getText()
	{
		return text;
	}
}
