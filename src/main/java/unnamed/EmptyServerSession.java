package unnamed;

import java.util.Locale;

/**
 * An immutable, empty implementation of {@link BasicHttpResponse}.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public final class EmptyServerSession extends AbstractHttpMessage implements BasicHttpResponse {
	/**
	 * Fixed header built once with status 501 and an empty message. I() always returns it, because
	 * S ignores its argument.
	 */
	public final StatusLine header = new BasicStatusLine(HttpVersion.W, 501, "");

	public final ProtocolVersion sessionId = HttpVersion.W;

	/**
	 * Every mutator in this class is a no-op, so calls to them never change what the getters
	 * return.
	 */
	@Override
	public void D0(Header listener)
	{}

	@Override
	public void E0(Header filter)
	{}

	@Override
	public void F0(String attributeName)
	{}

	@Override
	public StatusLine I()
	{
		return header;
	}

	@Override
	public void J(Header listener)
	{
	}

	@Override
	public void K(String attributeName, String attributeValue)
	{}

	@Override
	public void S(StatusLine header)
	{}

	@Override
	public boolean V0(String name)
	{
		return H.c(name);
	}

	@Override
	public Header Z0(String name)
	{
		return H.g(name);
	}

	@Override
	public ProtocolVersion a()
	{
		return sessionId;
	}

	@Override
	public Header[] b1()
	{
		return H.e();
	}

	@Override
	public void c(p33 response)
	{}

	@Override
	public void g1(String cookieName, String cookieValue)
	{}

	/** Creates the parameters lazily on first access. */
	@Override
	public HttpParams getParams()
	{
		// Created on the first call. Later calls return that same instance, and o(HttpParams) never
		// replaces it.
		if (L == null)
		{
			L = new BasicHttpParams();
		}

		return L;
	}

	@Override
	public p33 h()
	{
		// Always null, so callers must handle a missing response.
		return null;
	}

	@Override
	public Locale i1()
	{
		// Always null, because setLocale discards its argument.
		return null;
	}

	@Override
	public void k(String redirect) throws IllegalStateException
	{}

	@Override
	public Header m(String name)
	{
		return H.i(name);
	}

	@Override
	public HeaderIterator n()
	{
		return H.j();
	}

	@Override
	public void o(HttpParams map)
	{}

	@Override
	public void p(Header[] filters)
	{}

	@Override
	public HeaderIterator q0(String fName)
	{
		return H.k(fName);
	}

	@Override
	public void r0(int status) throws IllegalStateException
	{}

	@Override
	public void setLocale(Locale locale)
	{}

	@Override
	public void t0(ProtocolVersion code, int status)
	{}

	@Override
	public void w0(ProtocolVersion code, int status,
			String message)
	{}

	@Override
	public Header[] x(String pattern)
	{
		return H.h(pattern);
	}
}
