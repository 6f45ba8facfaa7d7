/*
 * Holds the server addresses as public static strings that other code reads. A static block sets
 * host, baseUrl and activityUrl once, when the class is first loaded, from one hard-coded
 * environment number. wapUrl and termsUrl keep their initial values because the block never
 * touches them.
 */
package cn.pelnevik.www.covermedia.data.config;

public class ServerConfig {
    public static String host;
    public static String baseUrl;
    public static String activityUrl;
    /** Where the About, terms and columnist pages come from. */
    public static String wapUrl = "http://m.newsapp.example/";
    public static String termsUrl = "http://m.news.example/pact.html";

    static {
        // selects the server environment
        int config = 3;

        // With config at 3, only the case that builds an https baseUrl runs, and every other case
        // builds an http one. Cases 0 and 1 and the default set identical values.
        switch (config) {
            case 0:
                host = "203.0.113.10";
                // baseUrl is always scheme, host and a trailing slash, so a path appended to it
                // needs no leading slash.
                baseUrl = "http://" + host + "/";
                activityUrl = "http://mtest.news.example/activity/index.html";
                break;
            case 1:
                host = "203.0.113.10";
                baseUrl = "http://" + host + "/";
                activityUrl = "http://mtest.news.example/activity/index.html";
                break;
            case 2:
                host = "203.0.113.20";
                baseUrl = "http://" + host + "/";
                activityUrl = "http://mtest.news.example/activity/index.html";
                break;
            case 3:
                host = "api.news.example";
                baseUrl = "https://" + host + "/";
                activityUrl = "http://h5.portal.example/activity/index.html";
                break;
            case 4:
                // Here host includes a port, which therefore also appears in baseUrl.
                host = "203.0.113.20:8081";
                baseUrl = "http://" + host + "/";
                activityUrl = "http://mtest.news.example/activity/index.html";
                break;
            case 5:
                host = "203.0.113.30:8081";
                baseUrl = "http://" + host + "/";
                activityUrl = "http://mtest.news.example/activity/index.html";
                break;
            default:
                host = "203.0.113.10";
                baseUrl = "http://" + host + "/";
                activityUrl = "http://mtest.news.example/activity/index.html";
                break;
        }
    }
}
