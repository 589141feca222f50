/*
 * Acts as an HTTP response that ignores every change: each setter, add and remove method has an
 * empty body, so reads return only fixed values. The status line is HTTP/1.1 501 with an empty
 * message, the entity and locale are null, and header queries read the inherited headergroup,
 * which none of this class's methods add to. Only getParams holds changing state, created on first
 * use.
 */
package unnamed;

import java.util.Locale;

/**
 * An immutable, empty implementation of {@link BasicHttpResponse}.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public final class EmptyServerSession extends AbstractHttpMessage implements BasicHttpResponse {
	/**
	 * Fixed header built once with status 501 and an empty message. getStatusLine() always returns it,
	 * because setStatusLine ignores its argument.
	 */
	public final StatusLine statusLine = new BasicStatusLine(HttpVersion.HTTP_1_1, 501, "");

	/**
	 * Returned by getProtocolVersion; it matches the version in statusLine.
	 */
	public final ProtocolVersion protocolVersion = HttpVersion.HTTP_1_1;

	@Override
	public void addHeader(Header header)
	{}

	@Override
	public void removeHeader(Header header)
	{}

	@Override
	public void removeHeaders(String name)
	{}

	@Override
	public StatusLine getStatusLine()
	{
		return statusLine;
	}

	@Override
	public void setHeader(Header header)
	{
	}

	@Override
	public void addHeader(String name, String value)
	{}

	@Override
	public void setStatusLine(StatusLine statusLine)
	{}

	@Override
	public boolean containsHeader(String name)
	{
		// Header lookups delegate to the inherited group. Because addHeader, setHeader and
		// setHeaders here do nothing, what they find depends only on the superclass.
		return headergroup.containsHeader(name);
	}

	@Override
	public Header getFirstHeader(String name)
	{
		return headergroup.getFirstHeader(name);
	}

	@Override
	public ProtocolVersion getProtocolVersion()
	{
		return protocolVersion;
	}

	@Override
	public Header[] getAllHeaders()
	{
		return headergroup.getAllHeaders();
	}

	@Override
	public void setEntity(p33 entity)
	{}

	@Override
	public void setHeader(String name, String value)
	{}

	/** Creates the parameters lazily on first access. */
	@Override
	public HttpParams getParams()
	{
		// Created on the first call. Later calls return that same instance, and setParams never
		// replaces it.
		if (params == null)
		{
			params = new BasicHttpParams();
		}

		return params;
	}

	@Override
	public p33 getEntity()
	{
		// Always null, since setEntity discards its argument.
		return null;
	}

	@Override
	public Locale getLocale()
	{
		// Null as well, because setLocale stores nothing.
		return null;
	}

	@Override
	public void setReasonPhrase(String reason) throws IllegalStateException
	{}

	@Override
	public Header getLastHeader(String name)
	{
		return headergroup.getLastHeader(name);
	}

	@Override
	public HeaderIterator headerIterator()
	{
		return headergroup.iterator();
	}

	@Override
	public void setParams(HttpParams params)
	{}

	@Override
	public void setHeaders(Header[] headers)
	{}

	@Override
	public HeaderIterator headerIterator(String name)
	{
		return headergroup.iterator(name);
	}

	@Override
	public void setStatusCode(int status) throws IllegalStateException
	{}

	@Override
	public void setLocale(Locale locale)
	{}

	/**
	 * Both status-line overloads ignore their arguments, so the 501 status line cannot be changed.
	 */
	@Override
	public void setStatusLine(ProtocolVersion version, int status)
	{}

	@Override
	public void setStatusLine(ProtocolVersion version, int status,
			String message)
	{}

	@Override
	public Header[] getHeaders(String name)
	{
		return headergroup.getHeaders(name);
	}
}
