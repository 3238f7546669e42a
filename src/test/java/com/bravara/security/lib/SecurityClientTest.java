/*
 * Checks SecurityClient both ways against a server side built here from AES, Digest and
 * ResultEntity with key K and index 7. A request the client encrypts must open with K and carry an
 * HMAC of its plain text, and a reply built the same way must open to its plain text. A reply
 * whose data no longer matches its signature, or one met with another key or no key, must throw.
 */
package com.bravara.security.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravara.security.lib.core.AES;
import com.bravara.security.lib.core.Digest;
import com.bravara.security.lib.core.entity.AESKeyEntity;
import com.bravara.security.lib.core.entity.ResultEntity;

import org.junit.Before;
import org.junit.Test;

/**
 * The encrypted api proxy: what the client sends, the server can open and check; what the server
 * answers, the client opens; a reply changed on the way is refused.
 */
public class SecurityClientTest {

    private static final String K = "0123456789abcdef";
    private final SecurityClient client = SecurityClient.getInstance();

    /**
     * The key store is set anew before each test because tamperedOrForeignReplyIsRefused replaces
     * it on the shared client.
     */
    @Before
    public void setUp() {
        client.setKeyStore(new AESKeyEntity(K, "7").toString());
    }

    /** The server side: key K, index 7, the ResultEntity format. */
    private static String serverReply(String plain) throws Exception {
        // Encrypts the plain text to Base64 with K and signs the plain text (not the ciphertext)
        // with HmacSHA with the same key.
        return new ResultEntity("7", AES.encryptToBase64(plain, K), Digest.hmacSHASign(plain, K, "UTF-8")).toString();
    }

    @Test
    public void requestAndReplyRoundTrip() throws Exception {
        String plain = "data={\"id\":\"5\",\"memo\":\"红包&+=\"}&target=/redpacket/wallet/getMib";
        String body = client.encrypt(plain, true);

        assertTrue(body, body.startsWith("idx=7&data="));
        ResultEntity request = new ResultEntity(body);
        String opened = AES.decryptFromBase64(request.data(), K);
        assertEquals(plain, opened);
        // The server checks the sign against the text it opened, so it must be the HMAC of the
        // plain request.
        assertEquals(Digest.hmacSHASign(opened, K, "UTF-8"), request.sign());

        String reply = "{\"status\":1,\"mibInfo\":{\"totalUsed\":12}}";
        assertEquals(reply, client.decrypt(serverReply(reply)));
    }

    @Test
    public void tamperedOrForeignReplyIsRefused() throws Exception {
        ResultEntity good = new ResultEntity(serverReply("{\"status\":1,\"packet_money\":\"0.50\"}"));
        // New ciphertext carrying the old signature: the decrypted text no longer matches the
        // sign.
        String forged = new ResultEntity("7", AES.encryptToBase64("{\"status\":1,\"packet_money\":\"99.00\"}", K),
                good.sign()).toString();
        assertRefused(forged);

        client.setKeyStore("key={fedcba9876543210};idx={8}");
        assertRefused(good.toString());

        client.setKeyStore(null);
        assertRefused(good.toString());
    }

    /**
     * Any exception counts as a refusal; a normal return fails the test.
     */
    private void assertRefused(String reply) {
        try {
            client.decrypt(reply);
            fail("accepted: " + reply);
        } catch (Exception expected) {
        }
    }
}
