package apiserver;

import org.json.JSONObject;

import java.util.Base64;

/**
 * Part of the API replacement (see ApiServer): the upload of a transfer's proof for an order. The
 * body is the image as a data URI ("data:image/png;base64,..."); id_donation is the number of the
 * order (DN00001 is 1). The proof is kept on the order that DonationEndpoints holds.
 */
class OrderEndpoints {

    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    static void register(final ApiServer server) {
        server.route("v3/donations/order/upload", call -> {
            ApiServer.User user = call.user();
            if (user == null)
                return ApiServer.notSignedIn();
            String id = String.format("DN%05d", call.intParam("id_donation", -1));
            JSONObject order = DonationEndpoints.order(server, id);
            if (order == null || order.optInt("user_id") != user.id)
                return ApiServer.fail(404, "Pesanan tidak ditemukan");
            byte[] image = image(call.bodyText());
            if (image == null)
                return ApiServer.fail(400, "Bukti pembayaran harus berupa gambar PNG");
            synchronized (DonationEndpoints.states.get(server)) {
                ApiServer.put(order, "proof", Base64.getEncoder().encodeToString(image));
            }
            return ApiServer.ok(ApiServer.put(new JSONObject(), "order_id", id));
        });
    }

    /** The PNG a data URI holds, or null when it holds none. */
    static byte[] image(String body) {
        String prefix = "data:image/png;base64,";
        if (!body.startsWith(prefix))
            return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(body.substring(prefix.length()));
            if (bytes.length <= PNG.length)
                return null;
            for (int i = 0; i < PNG.length; i++)
                if (bytes[i] != PNG[i])
                    return null;
            return bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
