package br.com.a3b.pedeos.oeste.controller;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;

import br.com.a3b.pedeos.oeste.utils.Util;

/**
 * The XService(activity, ...).executeService() calls: one request to the company server in the
 * background; onPostExecute gets the answer on the main thread, or null when it was refused or
 * failed.
 */
public abstract class BaseService extends AsyncTask<Void, Void, String> {

    protected final Activity activity;
    private final String caminho;
    private final Object corpo;

    protected BaseService(Activity activity, String caminho, Object corpo) {
        this.activity = activity;
        this.caminho = caminho;
        this.corpo = corpo;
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
}
