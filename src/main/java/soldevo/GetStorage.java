/*
 * Keeps one storage entry per caller, keyed by the caller's address bytes. main decodes the method
 * name and dispatches: put stores the address as its own value, update logs the current value and
 * then overwrites it with the bytes of "java", and get returns the stored value ABI-encoded.
 */
package soldevo;

import avm.Blockchain;

import org.aion.avm.userlib.abi.ABIDecoder;
import org.aion.avm.userlib.abi.ABIEncoder;

public class GetStorage {
    public static void put() {
        Blockchain.println("put caller: " + Blockchain.getCaller().toString());
        Blockchain.putStorage(Blockchain.getCaller().toByteArray(),
            Blockchain.getCaller().toByteArray());
    }

    public static byte[] get() {
        Blockchain.println("get caller: " + Blockchain.getCaller().toString());
        return Blockchain.getStorage(Blockchain.getCaller().toByteArray());
    }

    public static void update() {
        // The old value is logged before the write, so the event shows what update replaced.
        Blockchain.log(Blockchain.getStorage(Blockchain.getCaller().toByteArray()));
        Blockchain.putStorage(Blockchain.getCaller().toByteArray(), "java".getBytes());
    }

    public static byte[] main() {
        String method = new ABIDecoder(Blockchain.getData()).decodeMethodName();
        // Input with no decodable method name returns empty output without touching storage.
        if (method == null) {
            return new byte[0];
        }
        if (method.equals("put")) {
            put();
        } else if (method.equals("get")) {
            return ABIEncoder.encodeOneByteArray(get());
        } else if (method.equals("update")) {
            update();
        } else {
            // Any unknown method name aborts the call here.
            Blockchain.revert();
            return null;
        }
        return new byte[0];
    }
}
