package stub;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

/** The server's output (stubs/server/run/server.log when started by stubs/start.sh). */
final class Log {
    private Log() {}

    static synchronized void info(String s) {
        System.out.println(LocalTime.now().truncatedTo(ChronoUnit.MILLIS) + " " + s);
        System.out.flush();
    }

    /** One line per SMS code, at the start of the line: "SMS phone=+<digits> id=<sms id> code=<4 digits>". */
    static synchronized void sms(String id, String phone, String code) {
        System.out.println("SMS phone=" + phone + " id=" + id + " code=" + code);
        System.out.flush();
    }
}
