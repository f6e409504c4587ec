package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

// In-app links have the form bfb://<route>?key=value&... ; parse gives the route and the query values.
// Any other link has the route "unknown".
public class LinkParser {
    public static Pair<String, Bundle> parse(String url) {
        // A null url parses as an empty link and ends up as "unknown".
        Uri uri = Uri.parse(url == null ? "" : url);
        Bundle params = new Bundle();
        if (!"bfb".equals(uri.getScheme()) || uri.getHost() == null || uri.getHost().isEmpty()) {
            return Pair.create("unknown", params);
        }
        for (String key : uri.getQueryParameterNames()) {
            // A repeated key keeps only its first value.
            params.putString(key, uri.getQueryParameter(key));
        }
        return Pair.create(uri.getHost(), params);
    }

    // Pinduoduo web links (yangkeduo.com) become pinduoduo:// links the app opens; others are kept.
    public static Uri toUri(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        // Subdomains match as well. Only the scheme and host change; path and query are kept.
        if (uri.getHost() != null && uri.getHost().endsWith("yangkeduo.com")) {
            return uri.buildUpon().scheme("pinduoduo").authority("com.xunmeng.pinduoduo").build();
        }
        return uri;
    }
}
