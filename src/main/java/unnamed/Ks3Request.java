package unnamed;

import com.ksyun.ks3.model.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the KS3 storage service: method, resource and query parameters. Subclasses check
 * their own parameters and then fill the request in.
 */
public abstract class Ks3Request {
    public HttpMethod method;
    public String resource;
    public final Map<String, String> params = new LinkedHashMap<>();

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public abstract void setupRequest() throws RequestParamException;

    public abstract void validateParams() throws IllegalArgumentException;
}
