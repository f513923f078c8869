/*
 * A ride both as sent inside CorridaRQ and as read back from the order lists. Gson fills or writes
 * the private fields directly, so getters exist only where PedidosService reads: origin,
 * destination, type and request time. The other fields have setters only and are built on the
 * client before sending.
 */
package br.com.a3b.pedeos.oeste.model;

import java.sql.Time;
import java.sql.Timestamp;

/** A ride: who asks and follows it, where from and to, when, the options and the payment. */
public class Corrida {

    private Cliente cliente;
    private String usuario;
    private String quemSegue;
    private Endereco origem;
    private Endereco destino;
    /**
     * SituacaoCorrida has the single value N, which PedidosService also uses as its open-orders
     * filter.
     */
    private SituacaoCorrida status;
    /**
     * N immediate, S scheduled; the order lists print "agendada" only for S.
     */
    private TipoCorrida tipoCorrida;
    /**
     * Converted by the shared GSON, whose date pattern is "yyyy-MM-dd HH:mm:ss"; PedidosService
     * formats it for display, so a listed ride needs it set.
     */
    private Timestamp solicitacao;
    /**
     * A time of day; Util.converteStringTime builds such values from "HH:mm:ss".
     */
    private Time antecedencia;
    private String observacao;
    /**
     * Sent as a JSON array of ints.
     */
    private int[] restricoesIds;
    private Pagamento pagamento;

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setQuemSegue(String quemSegue) {
        this.quemSegue = quemSegue;
    }

    /**
     * PedidosService reads getLogradouro on this and on the destination for every listed ride.
     */
    public Endereco getOrigem() {
        return origem;
    }

    public void setOrigem(Endereco origem) {
        this.origem = origem;
    }

    public Endereco getDestino() {
        return destino;
    }

    public void setDestino(Endereco destino) {
        this.destino = destino;
    }

    public void setStatus(SituacaoCorrida status) {
        this.status = status;
    }

    public TipoCorrida getTipoCorrida() {
        return tipoCorrida;
    }

    public void setTipoCorrida(TipoCorrida tipoCorrida) {
        this.tipoCorrida = tipoCorrida;
    }

    public Timestamp getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(Timestamp solicitacao) {
        this.solicitacao = solicitacao;
    }

    public void setAntecedencia(Time antecedencia) {
        this.antecedencia = antecedencia;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setRestricoesIds(int[] restricoesIds) {
        this.restricoesIds = restricoesIds;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }
}
