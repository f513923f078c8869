package br.com.a3b.pedeos.oeste.model;

/** How the ride is paid. */
public class Pagamento {

    private TipoPagamento tipo;

    public void setTipo(TipoPagamento tipo) {
        this.tipo = tipo;
    }
}
