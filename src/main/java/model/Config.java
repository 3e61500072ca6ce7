/*
 * Plain mutable holder for five values, set through the constructor or setters; unlike the other
 * model classes it is not Serializable.
 */
package model;

public class Config {
    /**
     * Fields have package access, so other classes in the model package can read and write them
     * directly without the setters.
     */
    String cfg_urlWS;
    String cfg_namespace;
    Integer usu_codigo;
    /**
     * cfg_timeout is a boxed Integer, so unboxing it while null throws NullPointerException.
     */
    Integer cfg_timeout;
    String cfg_leitor;

    public Config() {
    }

    /**
     * Arguments are assigned in declaration order with no checks, so any of them may be null.
     */
    public Config(String cfg_urlWS, String cfg_namespace, Integer usu_codigo, Integer cfg_timeout, String cfg_leitor) {
        this.cfg_urlWS = cfg_urlWS;
        this.cfg_namespace = cfg_namespace;
        this.usu_codigo = usu_codigo;
        this.cfg_timeout = cfg_timeout;
        this.cfg_leitor = cfg_leitor;
    }

    public String getCfg_urlWS() {
        return cfg_urlWS;
    }

    public void setCfg_urlWS(String cfg_urlWS) {
        this.cfg_urlWS = cfg_urlWS;
    }

    public String getCfg_namespace() {
        return cfg_namespace;
    }

    public void setCfg_namespace(String cfg_namespace) {
        this.cfg_namespace = cfg_namespace;
    }

    public Integer getUsu_codigo() {
        return usu_codigo;
    }

    public void setUsu_codigo(Integer usu_codigo) {
        this.usu_codigo = usu_codigo;
    }

    public Integer getCfg_timeout() {
        return cfg_timeout;
    }

    public void setCfg_timeout(Integer cfg_timeout) {
        this.cfg_timeout = cfg_timeout;
    }

    public String getCfg_leitor() {
        return cfg_leitor;
    }

    public void setCfg_leitor(String cfg_leitor) {
        this.cfg_leitor = cfg_leitor;
    }
}
