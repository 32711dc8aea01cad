/*
 * Declares an empty class; an instance carries only its type.
 */
package com.pelvera.mycar.eventbus

class LoginSuccessBean
