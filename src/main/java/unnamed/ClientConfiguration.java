/*
 * Holds the settings an HTTP client reads: timeouts, retry count, host and port, proxy
 * credentials, a byte range, keep-alive, debug and signing flags, the protocol, a socket factory
 * for secure connections and the executor that runs work. Callers either build an instance and
 * chain the with* methods, which call the matching setters and return this, or take the lazily
 * built shared default from getDefaultInstance. Every field is public and mutable, so values can
 * also be changed directly. The shared default is a single object, and every holder of it sees any
 * change. setProtocol is the one setter with a side effect: it installs a key-store based socket
 * factory.
 */
package unnamed;

import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClientConfiguration {

    /**
     * Not read by getDefaultInstance, which sets 10 retries instead; kept as a public value for
     * callers.
     */
    public static final int DEFAULT_MAX_RETRIES = 50;

    /**
     * 50 * 1000 = 50000; getDefaultInstance uses it as the read timeout, not the connect timeout.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 50 * 1000;

    public static final boolean DEFAULT_ENABLED = true;

    public static final String DEFAULT_USER_AGENT = "ks3-android-sdk";

    /**
     * Stays null until the first getDefaultInstance call builds it, then is reused.
     */
    public static ClientConfiguration defaultInstance = null;
    public int connectTimeout;
    public int retryTimes;
    public int readTimeout;
    /**
     * user agent
     */
    public String userAgent = null;
    public String host = null;
    public String proxyUser;
    /**
     * password
     */
    public String proxyPassword;
    public String proxyDomain;
    public String proxyHost;
    /**
     * -1 is the initial value and the one the shared default sets explicitly.
     */
    public int port = -1;
    /**
     * rangeStart and rangeEnd are both 0 until setRange or withRange stores a pair; getRange
     * returns them together.
     */
    public int rangeStart = 0;
    public int rangeEnd = 0;
    // keepAlive
    public boolean keepAlive = true;
    /**
     * Null until setProtocol or setCredentialsProvider stores a factory.
     */
    public SecureSocketFactory credentialsProvider = null;
    @Deprecated
    public boolean legacySigning = false;
    /**
     * debug switch
     */
    public boolean enableDebug = false;
    public Protocol protocol = Protocol.http;
    public int maxIdleConnections;
    public int socketTimeout;
    public ExecutorService executor;

    public ClientConfiguration() {
    }

    /**
     * Copies the listed values one by one; executor and the string fields are reference copies, so
     * the new object shares the same executor instance as other.
     */
    public ClientConfiguration(ClientConfiguration other) {
        this.connectTimeout = other.connectTimeout;
        this.retryTimes = other.retryTimes;
        this.userAgent = other.userAgent;
        this.host = other.host;
        this.port = other.port;
        this.proxyUser = other.proxyUser;
        this.proxyPassword = other.proxyPassword;
        this.proxyDomain = other.proxyDomain;
        this.proxyHost = other.proxyHost;
        this.readTimeout = other.readTimeout;
        this.keepAlive = other.keepAlive;
        this.executor = other.executor;
        this.rangeEnd = other.rangeEnd;
        this.rangeStart = other.rangeStart;
        this.maxIdleConnections = other.maxIdleConnections;
        this.enableDebug = other.enableDebug;
        this.legacySigning = other.legacySigning;
    }

    /**
     * On the first call builds the shared instance: connect timeout 20000, read timeout 50000, 10
     * retries, socket timeout 5000, port -1, no idle connections, the default user agent and a new
     * cached thread pool. Later calls skip the block and return the same object, so a caller that
     * changes it changes it for every other caller.
     */
    public static ClientConfiguration getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new ClientConfiguration();
            defaultInstance.setConnectTimeout(20000);
            defaultInstance.setReadTimeout(DEFAULT_CONNECTION_TIMEOUT);
            defaultInstance.setRetryTimes(10);
            defaultInstance.setHost(null);
            defaultInstance.setProxyHost(null);
            defaultInstance.setProxyUser(null);
            defaultInstance.setPort(-1);
            defaultInstance.setMaxIdleConnections(0);
            defaultInstance.setSocketTimeout(5000);
            defaultInstance.setUserAgent(DEFAULT_USER_AGENT);
            defaultInstance.setExecutor(Executors.newCachedThreadPool());
        }

        return defaultInstance;
    }

    /**
     * Despite the parameter name, this sets connectTimeout, not socketTimeout.
     */
    public void setConnectTimeout(int socketTimeout) {
        this.connectTimeout = socketTimeout;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public void setProxyDomain(String proxyDomain) {
        this.proxyDomain = proxyDomain;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxIdleConnections(int maxIdleConnections) {
        this.maxIdleConnections = maxIdleConnections;
    }

    public ClientConfiguration withHost(String r) {
        setHost(r);
        return this;
    }

    public ClientConfiguration withProxyUser(String proxyUser) {
        setProxyUser(proxyUser);
        return this;
    }

    public ClientConfiguration withProxyHost(String proxyHost) {
        setProxyHost(proxyHost);
        return this;
    }

    public ClientConfiguration withPort(int port) {
        setPort(port);
        return this;
    }

    /**
     * Stores the protocol first, then builds a key-store socket factory with the shared hostname
     * verifier and installs it as credentialsProvider whatever protocol was passed, http included.
     * If building the factory throws, the exception is only printed: protocol is already updated
     * and the previous provider stays in place.
     */
    public void setProtocol(Protocol value) {
        this.protocol = value;
        try {
            KeyStore t = KeyStoreSocketFactory.getKeyStore();
            SecureSocketFactory certProvider = new KeyStoreSocketFactory(t);
            certProvider.setHostnameVerifier(SecureSocketFactory.HOSTNAME_VERIFIER);
            setCredentialsProvider(certProvider);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public ClientConfiguration withProxyDomain(String proxyDomain) {
        setProxyDomain(proxyDomain);
        return this;
    }

    public ClientConfiguration withKeepAlive(boolean keepAlive) {
        setKeepAlive(keepAlive);
        return this;
    }

    public void setCredentialsProvider(SecureSocketFactory creds) {
        this.credentialsProvider = creds;
    }

    /**
     * Stores the two bounds as given; no ordering or sign check is made, so start may exceed end.
     */
    public void setRange(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    public ClientConfiguration withRange(int start, int end) {
        setRange(start, end);
        return this;
    }

    /**
     * Sets the read timeout.
     *
     * @param timeout read timeout
     */
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    public void setExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }

    // 是否长连接
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Assigns the field directly, with the same effect as setConnectTimeout.
     */
    public ClientConfiguration withConnectTimeout(int connectionTimeout) {
        this.connectTimeout = connectionTimeout;
        return this;
    }

    public ClientConfiguration withRetryTimes(int retryTimes) {
        setRetryTimes(retryTimes);
        return this;
    }

    public ClientConfiguration withProxyPassword(String proxyPassword) {
        setProxyPassword(proxyPassword);
        return this;
    }

    public ClientConfiguration withReadTimeout(int timeout) {
        setReadTimeout(timeout);
        return this;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Alias for setUserAgent: the SDK name replaces whatever user agent was set before.
     */
    public void setSdkName(String sdkName) {
        setUserAgent(sdkName);
    }

    /**
     * get connect timeout
     *
     * @return connect timeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public boolean isLegacySigning() {
        return legacySigning;
    }

    public void setLegacySigning(boolean legacySigning) {
        this.legacySigning = legacySigning;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int r) {
        this.retryTimes = r;
    }

    public int getMaxIdleConnections() {
        return maxIdleConnections;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public String getHost() {
        return host;
    }

    /**
     * proxy username
     *
     * @return proxy username
     */
    public String getProxyUser() {
        return proxyUser;
    }

    public int getPort() {
        return port;
    }

    /**
     * proxy host
     *
     * @return proxy host
     */
    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyDomain() {
        return proxyDomain;
    }

    /**
     * get the socket timeout
     *
     * @return the socket timeout
     */
    public int getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * get
     *
     * @return credentials provider
     */
    public SecureSocketFactory getCredentialsProvider() {
        return this.credentialsProvider;
    }

    /**
     * Returns a fresh two-element array {rangeStart, rangeEnd} on each call, so writing into it
     * does not change this configuration.
     */
    public int[] getRange() {
        return new int[] { this.rangeStart, this.rangeEnd };
    }

    /**
     * Gets the read timeout.
     *
     * @return the read timeout.
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    /**
     * Transport choice stored by setProtocol; the protocol field starts as http.
     */
    public enum Protocol {
        /**
         * NORMAL
         */
        http,

        /**
         * ENCRYPTION
         */
        https

    }
}
