/*
 * Factory whose create builds a new ValueSupplier for each type and annotation pair, all sharing
 * one client and one parser; a null client or parser passed in is replaced by the matching
 * default.
 */
package unnamed;

@Contract(threading = ThreadingBehavior.IMMUTABLE_CONDITIONAL)
public class DefaultConverterFactory implements Factory<Value> {

    public final wo3 httpClient;

    public final Parser parser;

    public DefaultConverterFactory(Parser parser) {
        this(null, parser);
    }

    public DefaultConverterFactory() {
        this(null, null);
    }

    public DefaultConverterFactory(wo3 httpClient, Parser parser) {
        // Null arguments fall back here, so both fields are never null after construction.
        this.httpClient = (httpClient == null) ? ClientDefaults.DEFAULT : httpClient;
        this.parser = (parser == null) ? ParserDefaults.DEFAULT : parser;
    }

    @Override
    public i43<Value> create(bl6 type, ud4 annotations) {
        return new ValueSupplier(type, httpClient, parser, annotations);
    }

    public static final DefaultConverterFactory DEFAULT = new DefaultConverterFactory();
}
