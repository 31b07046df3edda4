/*
 * Exercises a storage dapp, redeployed from the premined account before each test, through
 * ABI-encoded calls: after put, get returns the caller's address bytes, and an account that never
 * stored gets null; update logs the old value and stores "java"; empty raw input gives empty
 * output, and unknown method names revert.
 */
package soldevo;

import avm.Address;
import org.aion.avm.embed.AvmRule;
import org.aion.avm.tooling.ABIUtil;
import org.junit.*;

import static java.math.BigInteger.*;
import static org.junit.Assert.*;

public class GetStorageTest {
    @Rule
    public AvmRule avmRule = new AvmRule(false);
    /**
     * Declared after avmRule so that the rule already exists when this initializer runs.
     */
    private Address from = avmRule.getPreminedAccount();
    private Address dapp;

    @Before
    public void deploy() {
        dapp = avmRule.deploy(from, ZERO, avmRule.getDappBytes(GetStorage.class, null)).getDappAddress();
    }

    private AvmRule.ResultWrapper call(Address sender, String method) {
        return avmRule.call(sender, dapp, ZERO, ABIUtil.encodeMethodArguments(method));
    }

    private byte[] get(Address sender) {
        return (byte[]) call(sender, "get").getDecodedReturnData();
    }

    @Test
    public void putThenGet() {
        call(from, "put");
        assertArrayEquals(from.toByteArray(), get(from));
        // The random account is funded with 10^20 so it can pay for its own call.
        assertNull(get(avmRule.getRandomAddress(TEN.pow(20))));
    }

    @Test
    public void updateLogsOldValue() {
        call(from, "put");
        assertArrayEquals(from.toByteArray(), call(from, "update").getLogs().get(0).copyOfData());
        assertArrayEquals("java".getBytes(), get(from));
    }

    @Test
    public void mainDispatch() {
        assertArrayEquals(new byte[0], avmRule.call(from, dapp, ZERO, new byte[0])
            .getTransactionResult().copyOfTransactionOutput().get());
        assertTrue(call(from, "nope").getReceiptStatus().isReverted());
    }
}
