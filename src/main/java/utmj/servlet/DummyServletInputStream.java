package utmj.servlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletInputStream;

/**
 * The request body. A test writes it into the write stream; closeWriteStream makes the bytes
 * written so far what read returns. Until then the body is empty.
 */
public class DummyServletInputStream extends ServletInputStream
{

	private ByteArrayOutputStream out;
	private ByteArrayInputStream in = new ByteArrayInputStream(new byte[0]);
	
	public DummyServletInputStream() throws IOException
	{
		out = new ByteArrayOutputStream();
	}
	
	public void closeWriteStream() throws IOException
	{
		out.close();
		in = new ByteArrayInputStream(out.toByteArray());
	}
	
	public OutputStream getWriteStream()
	{
		return out;
	}
	
	public int read() throws IOException
	{
		return in.read();
	}
}
