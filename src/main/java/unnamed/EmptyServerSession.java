package unnamed;

import java.util.Locale;

/**
 * An immutable, empty implementation of {@link r53}.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public final class EmptyServerSession extends z0 implements r53 {
	/**
	 * Fixed header built once with status 501 and an empty message. I() always returns it, because
	 * S ignores its argument.
	 */
	public final l17 header = new ew(t63.W, 501, "");

	public final qr5 sessionId = t63.W;

	/**
	 * Every mutator in this class is a no-op, so calls to them never change what the getters
	 * return.
	 */
	@Override
	public void D0(ny2 listener)
	{}

	@Override
	public void E0(ny2 filter)
	{}

	@Override
	public void F0(String attributeName)
	{}

	@Override
	public l17 I()
	{
		return header;
	}

	@Override
	public void J(ny2 listener)
	{
	}

	@Override
	public void K(String attributeName, String attributeValue)
	{}

	@Override
	public void S(l17 header)
	{}

	@Override
	public boolean V0(String name)
	{
		return H.c(name);
	}

	@Override
	public ny2 Z0(String name)
	{
		return H.g(name);
	}

	@Override
	public qr5 a()
	{
		return sessionId;
	}

	@Override
	public ny2[] b1()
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
	public p43 getParams()
	{
		// Created on the first call. Later calls return that same instance, and o(p43) never
		// replaces it.
		if (L == null)
		{
			L = new zu();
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
	public ny2 m(String name)
	{
		return H.i(name);
	}

	@Override
	public ty2 n()
	{
		return H.j();
	}

	@Override
	public void o(p43 map)
	{}

	@Override
	public void p(ny2[] filters)
	{}

	@Override
	public ty2 q0(String fName)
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
	public void t0(qr5 code, int status)
	{}

	@Override
	public void w0(qr5 code, int status,
			String message)
	{}

	@Override
	public ny2[] x(String pattern)
	{
		return H.h(pattern);
	}
}
