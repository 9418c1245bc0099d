/*
 * Lets a login page report empty inputs and loading state to its host.
 */
package com.mia.wholesale.module.account.login;

public  interface LoginDataChangeListener {

    public void setInputEmpty(boolean empty);

    public void setLoading(boolean loading);
}
