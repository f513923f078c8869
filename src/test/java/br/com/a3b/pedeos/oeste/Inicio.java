package br.com.a3b.pedeos.oeste;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test; see README): the app under Robolectric, its host here. Cenario starts the
 * server stand-in, points the app at it, grants the location permission and turns the providers
 * on; this launches the launcher activity as Android does and writes target/inicio.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio extends Cenario {

    @Test
    public void iniciar() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> tela = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        View raiz = Robolectric.buildActivity(tela, launcher).setup().get().getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        try (FileOutputStream saida = new FileOutputStream("target/inicio.png")) {
            assertTrue(imagem.compress(Bitmap.CompressFormat.PNG, 100, saida));
        }
        System.out.println("Started " + tela.getName() + "; screenshot: target/inicio.png");
    }
}
