package unnamed;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Sends the support message, together with the recent logcat output, to the
 * panel base URLs in order. A panel that cannot be reached, or that answers
 * with anything other than 200 or a 4xx, is skipped and the next one is
 * tried. The outcome is posted back to the UI thread.
 */
public final class SupportSender implements Runnable {
    public final MainActivity activity;
    public final String email;
    public final String message;
    public final String screenshot;
    /**
     * Changed by run: its device entry is set to the panel's prefs object before serialisation.
     */
    public final JSONObject info;
    /**
     * Not used here; only passed on to SupportReportTask.
     */
    public final TextView view;

    public SupportSender(MainActivity activity, String email, String message, String screenshot, JSONObject info, TextView view) {
        this.activity = activity;
        this.email = email;
        this.message = message;
        this.screenshot = screenshot;
        this.info = info;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            String log;
            // Stays null unless a 200 response carries a positive number.
            Integer ticket = null;
            RegexFilter detail = new RegexFilter();
            // An empty value tells the report task the send succeeded; it is overwritten only when
            // no base URL accepted the request.
            detail.value = "";
            Handler h;
            MainActivity a = this.activity;
            MatchResult pn = a.panel;
            // Without a panel there are no credentials or base URLs, so the run stops with an
            // uninitialized-property error before any I/O.
            if (pn == null) {
                Intrinsics.throwUninitialized("panel");
                throw null;
            }
            try {
                // Dumps (-d) at most the last 5000 lines of logcat in time format, limited to this
                // app's process id, and then exits.
                Process proc = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "-t", "5000", "--pid", String.valueOf(android.os.Process.myPid())});
                InputStream logStream = proc.getInputStream();
                logStream.getClass();
                BufferedReader buff = new BufferedReader(new InputStreamReader(logStream, java.nio.charset.StandardCharsets.UTF_8), 8192);
                String text;
                try {
                    text = TypefaceLoader.readAllText(buff);
                } catch (Throwable throwable) {
                    Intrinsics.closeFinally(buff, throwable);
                    throw throwable;
                }
                buff.close();
                // The output is read to its end before waitFor, so the child process cannot stall
                // on a full output pipe.
                proc.waitFor();
                int olen = text.length();
                // keep only the newest 512000 characters
                if (olen > 512000) {
                    int keep = 512000;
                    int endl = text.length();
                    if (512000 > endl) {
                        keep = endl;
                    }
                    // Keeps the tail: a 600000-character dump becomes substring(88000), which is
                    // the newest 512000 characters.
                    text = text.substring(endl - keep);
                }
                log = text;
            } catch (Exception logError) {
                // Any failure to run or read logcat becomes a text note in the log field instead
                // of stopping the send.
                log = "log not available: " + logError;
            }

            JSONObject info = this.info;
            info.getClass();
            String email = this.email;
            email.getClass();
            StateStore credentials = (StateStore) pn.context;
            // Device id and secret come from the panel's context, cast to StateStore.
            JSONObject request = new JSONObject().put("deviceId", credentials.getDeviceId()).put("secret", credentials.getDeviceSecret()).put("appVersion", "0.3.20").put("email", email).put("message", this.message);
            String screenshot = this.screenshot;
            // A missing screenshot is sent as an empty string. The payload is serialised once and
            // reused for every base URL.
            String payload = request.put("screenshot", screenshot == null ? "" : screenshot).put("log", log).put("info", info.put("device", (JSONObject) pn.prefs)).toString();
            payload.getClass();

            // Kept only when the URL list is empty; otherwise each failed attempt replaces it, so
            // the last failure's text is reported.
            String earlyError = "unreachable";
            // Only a 200 leaves this block through break outcome, which skips the two error
            // assignments at its end.
            outcome: {
                Iterator urls = pn.getBaseUrls().iterator();
                while (urls.hasNext()) {
                    String baseUrl = (String) urls.next();
                    try {
                        URLConnection opened = new URL(baseUrl + "/api/v1/device/support").openConnection();
                        opened.getClass();
                        HttpURLConnection conn = (HttpURLConnection) opened;
                        try {
                            conn.setRequestMethod("POST");
                            conn.setConnectTimeout(10000);
                            conn.setReadTimeout(30000);
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/json");
                            OutputStream out = conn.getOutputStream();
                            try {
                                byte[] bytes = payload.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                                bytes.getClass();
                                out.write(bytes);
                            } catch (Throwable t) {
                                Intrinsics.closeFinally(out, t);
                                throw t;
                            }
                            out.close();
                            // getResponseCode waits for the status line; the body has been fully
                            // written and its stream closed by this point.
                            int code = conn.getResponseCode();
                            if (code == 200) {
                                InputStream s = conn.getInputStream();
                                s.getClass();
                                BufferedReader responseReader = new BufferedReader(new InputStreamReader(s, java.nio.charset.StandardCharsets.UTF_8), 8192);
                                String response;
                                try {
                                    response = TypefaceLoader.readAllText(responseReader);
                                } catch (Throwable t) {
                                    Intrinsics.closeFinally(responseReader, t);
                                    throw t;
                                }
                                responseReader.close();
                                // optInt gives 0 when the field is missing or not numeric, and any
                                // value of 0 or below counts as no number.
                                int ticketNumber = new JSONObject(response).optInt("ticket");
                                ticket = ticketNumber;
                                if (ticketNumber <= 0) {
                                    ticket = null;
                                }
                                break outcome;
                            }

                            // the panel's error text, or a Failure when it cannot be read
                            Object errorValue;
                            try {
                                InputStream errorStream = conn.getErrorStream();
                                String body;
                                if (errorStream != null) {
                                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream, java.nio.charset.StandardCharsets.UTF_8), 8192);
                                    try {
                                        body = TypefaceLoader.readAllText(errorReader);
                                    } catch (Throwable t) {
                                        Intrinsics.closeFinally(errorReader, t);
                                        throw t;
                                    }
                                    errorReader.close();
                                } else {
                                    body = null;
                                }
                                if (body == null) {
                                    body = "";
                                }
                                // A non-JSON or empty body makes the JSONObject constructor throw,
                                // which lands in the catch below.
                                errorValue = new JSONObject(body).optString("error");
                            } catch (Throwable readError) {
                                errorValue = new Failure(readError);
                            }
                            if (errorValue instanceof Failure) {
                                errorValue = null;
                            }
                            String msg = (String) errorValue;
                            if (msg == null) {
                                msg = "";
                            }

                            // Example: status 503 with body {"error":"busy"} gives "HTTP 503:
                            // busy"; an unreadable body gives "HTTP 503".
                            earlyError = msg.length() > 0 ? "HTTP " + code + ": " + msg : "HTTP " + code;
                            Log.w("IPTV", "PANEL support on " + baseUrl + ": " + earlyError);
                            // A 4xx stops trying further base URLs; this plain break leaves only
                            // the while loop, so the error assignments below still run. Other
                            // non-200 codes go on to the next URL.
                            if (400 <= code && code < 500) {
                                break;
                            }
                        } finally {
                            // Runs on every exit from the attempt, the breaks above included.
                            conn.disconnect();
                        }
                    } catch (Exception ex) {
                        // An exception with no message is reported by its simple class name.
                        earlyError = ex.getMessage();
                        if (earlyError == null) {
                            earlyError = ex.getClass().getSimpleName();
                        }

                        Log.w("IPTV", "PANEL " + baseUrl + " unreachable for support: " + earlyError);
                    }
                }

                detail.value = earlyError;
                ticket = null;
            }

            h = a.handler;
            // Both the success and the failure path end here, so the report task always receives
            // the outcome.
            h.post(new SupportReportTask(a, ticket, email, detail, this.view));
        } catch (Throwable undeclared) {
            // Rethrows anything escaping the body unchecked, so checked exceptions need no
            // declaration on run.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown unchanged whatever
     * its type.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
