/*
 * Serializable holder for one Cliente record with six fields, each boxed or String so every field
 * defaults to null; values come in through the constructors or setters with no validation and
 * nothing is derived.
 */
package model;

import java.io.Serializable;

public class Cliente implements Serializable {

    /**
     * Fixed at 1L so Java serialization accepts streams written by earlier builds of this class;
     * changing it makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Integer cli_id;

    private Integer cli_codigo;

    private String cli_nome;

    private String cli_cpf_cnpj;

    private String cli_telefone;

    private String cli_ativo;

    public Cliente() {
    }

    /**
     * Sets only cli_codigo; the other five fields stay null.
     */
    public Cliente(Integer cli_codigo) {
        this.cli_codigo = cli_codigo;
    }

    /**
     * Sets only cli_id and cli_nome; cli_codigo, cli_cpf_cnpj, cli_telefone and cli_ativo stay
     * null.
     */
    public Cliente(Integer cli_id, String cli_nome) {
        this.cli_id = cli_id;
        this.cli_nome = cli_nome;
    }

    public Cliente(Integer cli_id, Integer cli_codigo, String cli_nome, String cli_cpf_cnpj, String cli_telefone, String cli_ativo) {
        this.cli_id = cli_id;
        this.cli_codigo = cli_codigo;
        this.cli_nome = cli_nome;
        this.cli_cpf_cnpj = cli_cpf_cnpj;
        this.cli_telefone = cli_telefone;
        this.cli_ativo = cli_ativo;
    }

    /**
     * Same as the six-argument constructor without cli_id, which is set to null explicitly.
     */
    public Cliente(Integer cli_codigo, String cli_nome, String cli_cpf_cnpj, String cli_telefone, String cli_ativo) {
        this.cli_id = null;
        this.cli_codigo = cli_codigo;
        this.cli_nome = cli_nome;
        this.cli_cpf_cnpj = cli_cpf_cnpj;
        this.cli_telefone = cli_telefone;
        this.cli_ativo = cli_ativo;
    }

    /**
     * Static accessor for the serialization constant; it always returns 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getCli_id() {
        return cli_id;
    }

    public void setCli_id(Integer cli_id) {
        this.cli_id = cli_id;
    }

    public Integer getCli_codigo() {
        return cli_codigo;
    }

    public void setCli_codigo(Integer cli_codigo) {
        this.cli_codigo = cli_codigo;
    }

    public String getCli_nome() {
        return cli_nome;
    }

    public void setCli_nome(String cli_nome) {
        this.cli_nome = cli_nome;
    }


    public String getCli_cpf_cnpj() {
        return cli_cpf_cnpj;
    }

    public void setCli_cpf_cnpj(String cli_cpf_cnpj) {
        this.cli_cpf_cnpj = cli_cpf_cnpj;
    }

    public String getCli_telefone() {
        return cli_telefone;
    }

    public void setCli_telefone(String cli_telefone) {
        this.cli_telefone = cli_telefone;
    }

    /**
     * cli_ativo is a String, not a boolean, and any value, including null, is stored as given.
     */
    public String getCli_ativo() {
        return cli_ativo;
    }

    public void setCli_ativo(String cli_ativo) {
        this.cli_ativo = cli_ativo;
    }
}
