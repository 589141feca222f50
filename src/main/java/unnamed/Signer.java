/*
 * Produces signature strings for requests and raw data, failing with SignException.
 */
package unnamed;

/**
 * 签名接口
 */
public interface Signer {


    String sign(String path, String rn, String v, String clientV, String username) throws SignException;

    String signSimple(String data, String username) throws SignException;

}
