/*
 * The user agent the wrapper's requests send, set once by SMSModel.initUserAgent.
 */
package sdk.billing.sms.model;

public class AgentConfig {
    public static String userAgent;
}
