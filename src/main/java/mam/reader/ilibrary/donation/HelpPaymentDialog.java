/*
 * Shows a modal dialog with bank payment instructions, either HTML supplied by the caller or a
 * built-in plain-text guide. onCreateDialog inflates the help layout, reads the fragment arguments
 * and picks the content: a non-null "bank_tutorial" string is rendered as HTML, otherwise the
 * fixed helpText is used as is. The fragment keeps no state beyond that text, so when the fragment
 * manager recreates it, it rebuilds the same content from its arguments.
 */
package mam.reader.ilibrary.donation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.view.MocoTextView;

/**
 * Callers must set an arguments Bundle before showing this fragment, because onCreateDialog reads
 * getArguments() and calls getString on it directly.
 */
public class HelpPaymentDialog extends  android.support.v4.app.DialogFragment{
    /**
     * Fallback guide in Indonesian with step-by-step ATM and internet-banking instructions for
     * paying to a virtual account at several banks. It is plain text, not HTML, so the line breaks
     * come from the embedded newline characters and appear exactly as written.
     */
    String helpText ="ATM Bersama\n" +
            "\n" +
            "1. Pilih menu TRANSFER kemudian pilih REKENING yang akan didebit\n" +
            "2. Pilih tujuan transaksi ke REKENING BANK LAIN, kemudian masukan kode bank dan nomor Virtual Account berdasarkan jenis pembayarannya\n" +
            "3.Masukan jumlah nominal yang akan ditransfer, setelah muncul konfirmasi, dan jika benar tekan YA\n" +
            "4. Setelah transaksi berhasil dilakukan, maka bukti pembayaran akan dicetak pada mesin ATM\n" +
            "ATM Bank BCA\n" +
            "\n" +
            "1.Pilih menu “Transaksi Lainnya”.\n" +
            "2.Pilih menu “Transfer”.\n" +
            "3.Pilih menu “Ke Rek BCA Virtual Account”.\n" +
            "4.Masukkan nomor Virtual Account Anda, pilih “Benar”.\n" +
            "5.Masukkan jumlah nominal yang akan ditransfer, pilih “Benar”.\n" +
            "6.Pilih “Ya” jika telah setuju dengan konfirmasi pembayaran.\n" +
            "7.Pastikan semua nomor dan angka yang Anda masukkan adalah benar.\n" +
            "8.Simpan Slip ATM BCA sebagai bukti pembayaran.\n" +
            "\n" +
            "ATM Bank Mandiri\n" +
            "\n" +
            "1.Masuklah ke menu utama\n" +
            "2.PIlih Pembayaran/pembelian\n" +
            "3.Pilih Multi Payment\n" +
            "4.Masukkan kode perusahaan yaitu 5 digit pertama dari Virtual Account\n" +
            "5.Masukkan seluruh kode virtual account\n" +
            "6.Masukkan jumlah nominal\n" +
            "7.Kemudian setelah itu akan muncul informasi dari data yang sudah dimasukkan, cek semuanya terlebih dahulu mulai dari nama perusahaan,jumlah nominalnya dan lain-lain, kalau sudah betul masukkan angka/nomor 1 ,lalu pilih ya\n" +
            "8.Transaksi selesai\n" +
            "\n" +
            "ATM Bank BNI\n" +
            "\n" +
            "1. Pilih menu transfer kemudian pilih REKENING yang akan didebit\n" +
            "2. Pilih tujuan transfer ke REKENING BNI, kemudian masukan jumlah nominal yang akan ditransfer\n" +
            "3. Masukan nomor virtual account, setelah muncul konfirmasi maka jika namanya telah sesuai atau benar silahkan tekan YA\n" +
            "4. Setelah transaksi berhasil dilakukan, maka bukti pembayaran akan dicetak pada mesin ATM\n" +
            "\n" +
            "\n" +
            "ATM Bank Permata\n" +
            "\n" +
            "1.Pada menu utama, pilih “Other Transaction”.\n" +
            "2.Pilih “Payment Transaction”.\n" +
            "3.Pilih “Other”.\n" +
            "4.Pilih pembayaran Virtual Account.\n" +
            "5.Masukan 16 digit Virtual Account\n" +
            "6.Nomor virtual account dan jumlah yang harus dibayarkan akan muncul pada halaman konfirmasi pembayaran. Pilih “Correct”.\n" +
            "7.Pilih rekening pembayaran anda, kemudian pilih \"Correct\".\n" +
            "\n" +
            "ATM Bank May Bank\n" +
            "\n" +
            "1.Pada menu utama, pilih “Pembayaran/Top Up Pulsa”.\n" +
            "2.Pilih “Virtual Account”.\n" +
            "3.Masukan 16 digit Virtual Account\n" +
            "4. Nomor virtual account dan jumlah yang harus dibayarkan akan muncul pada halaman konfirmasi pembayaran. Pilih “Correct”.\n" +
            "\n" +
            "Menggunakan iBanking\n" +
            "\n" +
            "iBanking Bank BCA\n" +
            "\n" +
            "1.Login dengan Password & User ID Anda\n" +
            "2. Pilih “Transfer Dana”\n" +
            "3. Pilih “Transfer ke BCA Virtual Akun”\n" +
            "4. Masukan 16 Digit nomer VA Virtual Akun Klik \n" +
            "5. Masukan Nominal\n" +
            "6. Masukan No Respon Key BCA Appli 1\n" +
            "\n" +
            "iBanking Bank Mandiri\n" +
            "\n" +
            "1.Login dengan Password & User ID Anda\n" +
            "2.Di Menu Utama silakan pilih Bayar kemudian pilih Multi Payment\n" +
            "3.Pilih akun anda di Dari Rekening, kemudian di Penyedia Jasa pilih Transferpay\n" +
            "4.Masukkan nomer virtual akun dan klik Lanjutkan\n" +
            "5. Pilih (centang) tagihan yang akan dibayar.\n" +
            "6. Konfirmasi pembayaran anda menggunakan Mandiri Token.\n" +
            "\n" +
            "iBanking Bank BNI\n" +
            "\n" +
            "1.Login dengan Password & User ID Anda\n" +
            "2.Di Menu Utama silakan pilih Transfer\n" +
            "3.Pilih Tambah Rekening Favorit\n" +
            "4.Atur rekening tujuan “Antar Rekening BNI”\n" +
            "5. Masukan nama dan 16 Digit nomer VA Virtual Akun Klik \n" +
            "6. Masukan Kode Token\n" +
            "7. Setelah nomer rekening berhasil ditambahkan kembali ke menu transfer pili “Transfer antar rekening BNI”\n" +
            "8. Pilih rekening tujuan dengan data yang telah dibuat\n" +
            "9. Pilih rekening debit anda dan korfirmasi pembayaran anda melalui kode token\n" +
            "\n" +
            "\n" +
            "iBanking Bank Permata\n" +
            "\n" +
            "1.Login dengan Password & User ID Anda\n" +
            "2. Pilih “Pembayaran Tagihan”\n" +
            "3. Pilih “ Virtual Akun”\n" +
            "4. Masukan 16 Digit nomer VA Virtual Akun\n" +
            "5. Masukan Nominal\n" +
            "6. Cek Konfirmasi Pembayaran\n" +
            "7. Masukan Token and a untuk menyelesaikan transaksi\n" +
            "\n" +
            "iBanking Bank Maybank\n" +
            "\n" +
            "1.Login dengan Password & User ID Anda\n" +
            "2. Pilih “Fund Transfer”\n" +
            "3. Pilih “ Virtual Akun”\n" +
            "4. Pilih Rekening Anda Masukan 16 Digit nomer VA Virtual Akun\n" +
            "5. Masukan Nominal\n" +
            "6. Cek Konfirmasi Pembayaran\n" +
            "7. Masukan SMS Token and a untuk menyelesaikan transaksi";

    /**
     * Runs each time the fragment needs its dialog, including after a configuration change, so the
     * view lookup and the choice of text are repeated here every time.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The inflater comes from the hosting activity, so the layout picks up that activity's
        // theme.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the AlertDialog supplies its own container once setView
        // is called; the returned view is the layout's root.
        View dialogView = inflater.inflate(R.layout.help_payment_dialog, null);
        builder.setView(dialogView);

        // The content view is found in the inflated layout, not in the activity, because the
        // dialog's views are not part of the activity's view hierarchy.
        MocoTextView tvHelp = (MocoTextView) dialogView.findViewById(R.id.help_payment_dialaog_content);

        Bundle args = getArguments();
        // Caller-supplied text wins: a "bank_tutorial" value such as "<b>Step 1</b><br>Pay"
        // becomes styled text with bold and a line break. A missing key yields null and falls back
        // to helpText. An empty string is not null, so it is still parsed and leaves the view
        // empty.
        CharSequence helpContent =  args.getString("bank_tutorial") != null ? Html.fromHtml(args.getString("bank_tutorial")) : helpText;
        // Both branches produce a CharSequence, so one setText call handles both the styled and
        // the plain content.
        tvHelp.setText(helpContent);

        // No buttons are added, so the dialog closes only by back press or an outside tap.
        return builder.create();
    }
}
