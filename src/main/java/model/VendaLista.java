/*
 * Pairs a Venda with a cli_nome string; it is not Serializable and has no no-arg constructor.
 */
package model;

public class VendaLista {
    private Venda venda;
    private String cli_nome;

    /**
     * cli_nome is independent of the Cliente inside venda; neither updates the other.
     */
    public VendaLista(Venda venda, String cli_nome) {
        this.venda = venda;
        this.cli_nome = cli_nome;
    }

    public Venda getVenda() {
        return venda;
    }

    public void setVenda(Venda venda) {
        this.venda = venda;
    }

    public String getCli_nome() {
        return cli_nome;
    }

    public void setCli_nome(String cli_nome) {
        this.cli_nome = cli_nome;
    }
}
