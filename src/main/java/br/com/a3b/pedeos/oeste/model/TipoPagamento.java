/*
 * Payment kinds, written by Gson under these constant names as Pagamento.tipo.
 */
package br.com.a3b.pedeos.oeste.model;

public enum TipoPagamento {
    Voucher, CartaoDebito, Dinheiro
}
