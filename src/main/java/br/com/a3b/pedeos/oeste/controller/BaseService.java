package br.com.a3b.pedeos.oeste.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import br.com.a3b.pedeos.oeste.utils.Util;

/**
 * The XService(activity, ...).executeService() calls: one request to the company server in the
 * background; its answer goes to onResposta on the main thread, and a refusal or a failure shows
 * the message falha.
 */
public abstract class BaseService extends AsyncTask<Void, Void, String> {

    protected final Activity activity;
    private final String caminho;
    private final Object corpo;
    private final int falha;

    protected BaseService(Activity activity, String caminho, Object corpo, int falha) {
        this.activity = activity;
        this.caminho = caminho;
        this.corpo = corpo;
        this.falha = falha;
    }

    public void executeService() {
        execute();
    }

    @Override
    protected String doInBackground(Void... nada) {
        try {
            return Util.http(activity, caminho, corpo);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String resposta) {
        if (resposta == null) {
            Toast.makeText(activity, falha, Toast.LENGTH_SHORT).show();
        } else {
            onResposta(resposta);
        }
    }

    protected abstract void onResposta(String resposta);
}
