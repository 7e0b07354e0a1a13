/*
 * Collects everything written in memory and, on close, exposes all bytes written so far as a
 * ByteArrayInputStream for reading back.
 */
package utmj.servlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;

public class DummyServletOutputStream extends ServletOutputStream
{

	private ByteArrayOutputStream out;
	private ByteArrayInputStream in = null; // created from the written bytes when the stream is closed
	
	public DummyServletOutputStream() throws IOException
	{
		// 50000 is only the initial capacity; the array grows as more bytes arrive.
		out = new ByteArrayOutputStream(50000);
	}
	
	public void close() throws IOException
	{
		out.close();
		in = new ByteArrayInputStream(out.toByteArray());
	}
	
	public void flush() throws IOException
	{
		out.flush();
	}
	
	public InputStream getReadStream()
	{
		return in;
	}
	
	/**
	 * Delegates to the read stream, so this works only after close has created it.
	 */
	public void mark(int r)
	{
		in.mark(r);
	}
	
	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
	}
	
	public void write(int b) throws IOException
	{
		out.write(b);
	}
}
