/*
 * Launcher screen that reads user and key and hands them to LoginService, which on success stores
 * the session and opens the map. The "Sempre conectado" flag goes through ClientSingleton because
 * the service saves it only after the server accepts. When a previous login saved that flag,
 * onCreate logs in again at once with the stored user and key, before anyone taps.
 */
package br.com.a3b.pedeos.oeste;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import br.com.a3b.pedeos.oeste.controller.LoginService;
import br.com.a3b.pedeos.oeste.utils.ClientSingleton;
import br.com.a3b.pedeos.oeste.utils.Util;

/**
 * The launcher: user and key are sent to the server, and LoginService opens the map. With
 * "Sempre conectado" the stored user and key log in by themselves at the next start.
 */
public class LoginActivity extends Activity {

    private EditText usuario, chave;
    private CheckBox sempreConectado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        usuario = (EditText) findViewById(R.id.editUsuario);
        chave = (EditText) findViewById(R.id.editChave);
        sempreConectado = (CheckBox) findViewById(R.id.checkSempreConectado);
        findViewById(R.id.buttonEntrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrar(usuario.getText().toString(), chave.getText().toString(), sempreConectado.isChecked());
            }
        });
        // LoginService saves "S" or an empty string, so any non-empty value means the last
        // successful login asked to stay connected.
        if (!Util.getPreference(this, "sempre_conectado", "").equals("")) {
            entrar(Util.getPreference(this, "usuario", ""), Util.getPreference(this, "chave", ""), true);
        }
    }

    private void entrar(String usuario, String chave, boolean sempre) {
        // Both fields must be non-empty, or a toast is shown and nothing is sent; this check also
        // applies to the automatic login with stored values.
        if (usuario.equals("") || chave.equals("")) {
            Toast.makeText(this, R.string.preencha, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the request, because LoginService reads it only in its answer callback to
        // decide what it stores.
        ClientSingleton.getInstance().setSempreConectado(sempre);
        new LoginService(this, usuario, chave).executeService();
    }
}
