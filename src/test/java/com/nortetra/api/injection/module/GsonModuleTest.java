/*
 * Checks the Gson built by GsonModule on the created_at field of Transaction. ISO-8601 strings
 * with a Z or a numeric offset must parse to the right instant, a written date must parse back to
 * an equal Date, and a non-ISO string must throw JsonSyntaxException.
 */
package com.nortetra.api.injection.module;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nortetra.api.data.remote.http.models.Transaction;
import org.junit.Test;

/** The dates of the server's JSON (BACKEND 1.2), as every REST and broker job reads them. */
public class GsonModuleTest {
    private final Gson gson = new GsonModule().provideGson$app_release();

    /**
     * The argument is inserted as a raw JSON token, so callers include the quotes themselves.
     */
    private Transaction parse(String createdAt) {
        return gson.fromJson("{\"id\":\"7\",\"title\":\"Gift\",\"value\":5,\"created_at\":" + createdAt + "}",
                Transaction.class);
    }

    @Test
    public void readsIsoDatesInAnyZoneAndWritesWhatItReads() {
        Transaction utc = parse("\"2024-05-01T12:34:56.789Z\"");
        assertEquals(1714566896789L, utc.getCreateTime().getTime());
        // The same wall time three hours later with a +03:00 offset names the same second as the
        // first string; without a fraction it comes out exactly 789 ms below 1714566896789.
        assertEquals(1714566896000L, parse("\"2024-05-01T15:34:56+03:00\"").getCreateTime().getTime());

        // Serialising and parsing again must keep the milliseconds, so the two Dates are equal.
        Transaction again = gson.fromJson(gson.toJson(utc), Transaction.class);
        assertEquals(utc.getCreateTime(), again.getCreateTime());
    }

    @Test(expected = JsonSyntaxException.class)
    public void rejectsADateThatIsNotIso() {
        parse("\"May 1, 2024 12:34:56 PM\"");
    }
}
