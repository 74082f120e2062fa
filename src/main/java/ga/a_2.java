package ga;

import ia.B_2;
import ia.M_2;
import ia.O_2;
import ia.Q_2;
import ia.S_2;
import ia.T_2;
import ia.U_2;
import ia.V_2;
import ia.W_2;
import ia.X_2;
import ia.Y_2;
import ia.c_2;
import ia.e_2;
import ia.f_2;
import ia.h_2;
import ia.i_2;
import ia.k_2;
import ia.m_2;
import ia.p_2;
import ia.q_2;
import ia.u_2;
import ia.x_2;
import ia.y_2;

import l8.C_2;
import l8.F_2;
import l8.v_2;
import l8.z_2;

import z8.N_2;
import z8.P_2;
import z8.d_2;
import z8.g_2;
import z8.l_2;
import z8.s_2;
import z8.t_2;
import z8.w_2;

/**
 * Every method returns a static field, so repeated calls yield the same instance. A receiver
 * argument is only handed to t_2.g and never otherwise affects the result.
 */
public abstract class a_2 {
    public static final fa.a_2 A(N_2 n_) {
        t_2.g(n_, "<this>");
        return ia.N_2.a;
    }

    public static final fa.a_2 B(P_2 p_) {
        t_2.g(p_, "<this>");
        return O_2.a;
    }

    /**
     * The no-argument accessors a through m differ from the receiver-taking ones only in having
     * nothing to pass to t_2.g first.
     */
    public static final fa.a_2 a() {
        return c_2.c;
    }

    public static final fa.a_2 b() {
        return e_2.c;
    }

    public static final fa.a_2 c() {
        return h_2.c;
    }

    public static final fa.a_2 d() {
        return k_2.c;
    }

    public static final fa.a_2 e() {
        return p_2.c;
    }

    public static final fa.a_2 f() {
        return u_2.c;
    }

    public static final fa.a_2 g() {
        return x_2.c;
    }

    public static final fa.a_2 h() {
        return B_2.a;
    }

    public static final fa.a_2 i() {
        return M_2.c;
    }

    public static final fa.a_2 j() {
        return ia.P_2.c;
    }

    public static final fa.a_2 k() {
        return S_2.c;
    }

    public static final fa.a_2 l() {
        return U_2.c;
    }

    public static final fa.a_2 m() {
        return W_2.c;
    }

    public static final fa.a_2 n(U9.a_2.a_3 a_) {
        t_2.g(a_, "<this>");
        return m_2.a;
    }

    public static final fa.a_2 o(v_2.a_2 a_) {
        t_2.g(a_, "<this>");
        return Q_2.a;
    }

    public static final fa.a_2 p(l8.x_2.a_2 a_) {
        t_2.g(a_, "<this>");
        return T_2.a;
    }

    public static final fa.a_2 q(z_2.a_2 a_) {
        t_2.g(a_, "<this>");
        return V_2.a;
    }

    public static final fa.a_2 r(C_2.a_2 a_) {
        t_2.g(a_, "<this>");
        return X_2.a;
    }

    public static final fa.a_2 s(F_2 f_) {
        t_2.g(f_, "<this>");
        return Y_2.b;
    }

    public static final fa.a_2 t(d_2 d_) {
        t_2.g(d_, "<this>");
        return ia.d_2.a;
    }

    public static final fa.a_2 u(z8.e_2 e_) {
        t_2.g(e_, "<this>");
        return f_2.a;
    }

    public static final fa.a_2 v(g_2 g_) {
        t_2.g(g_, "<this>");
        return i_2.a;
    }

    public static final fa.a_2 w(l_2 l_) {
        t_2.g(l_, "<this>");
        return ia.l_2.a;
    }

    public static final fa.a_2 x(z8.m_2 m_) {
        t_2.g(m_, "<this>");
        return q_2.a;
    }

    public static final fa.a_2 y(s_2 s_) {
        t_2.g(s_, "<this>");
        return ia.v_2.a;
    }

    public static final fa.a_2 z(w_2 w_) {
        t_2.g(w_, "<this>");
        return y_2.a;
    }
}
