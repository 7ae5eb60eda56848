package com.quaviza.math;

/**
 * Least-squares polynomial through points, with the given number of terms (order + 1): 2 terms
 * fit a line, 3 a parabola. x is centred and scaled before fitting to keep the system stable.
 */
public class SplineCurve {
    private final double[] coefficients;
    private final double centre;
    private final double scale;

    public SplineCurve(double[] x, double[] y, int terms) {
        int n = Math.min(x.length, y.length);
        terms = Math.max(1, Math.min(terms, Math.max(1, n)));
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += x[i];
        }
        this.centre = n > 0 ? sum / n : 0;
        double spread = 0;
        for (int i = 0; i < n; i++) {
            spread = Math.max(spread, Math.abs(x[i] - this.centre));
        }
        this.scale = spread > 0 ? spread : 1;

        // normal equations: sum(u^(j+k)) * c_k = sum(y * u^j)
        double[][] m = new double[terms][terms + 1];
        for (int i = 0; i < n; i++) {
            double u = (x[i] - this.centre) / this.scale;
            double[] powers = new double[2 * terms];
            powers[0] = 1;
            for (int p = 1; p < powers.length; p++) {
                powers[p] = powers[p - 1] * u;
            }
            for (int j = 0; j < terms; j++) {
                for (int k = 0; k < terms; k++) {
                    m[j][k] += powers[j + k];
                }
                m[j][terms] += y[i] * powers[j];
            }
        }
        this.coefficients = solve(m, terms);
    }

    /**
     * Gaussian elimination with partial pivoting. A term that the points cannot determine (a
     * zero pivot) is left at 0.
     */
    private static double[] solve(double[][] m, int size) {
        for (int col = 0; col < size; col++) {
            int pivot = col;
            for (int row = col + 1; row < size; row++) {
                if (Math.abs(m[row][col]) > Math.abs(m[pivot][col])) {
                    pivot = row;
                }
            }
            double[] swap = m[col];
            m[col] = m[pivot];
            m[pivot] = swap;
            if (Math.abs(m[col][col]) < 1e-12) {
                continue;
            }
            for (int row = col + 1; row < size; row++) {
                double factor = m[row][col] / m[col][col];
                for (int k = col; k <= size; k++) {
                    m[row][k] -= factor * m[col][k];
                }
            }
        }
        double[] result = new double[size];
        for (int row = size - 1; row >= 0; row--) {
            if (Math.abs(m[row][row]) < 1e-12) {
                continue;
            }
            double value = m[row][size];
            for (int k = row + 1; k < size; k++) {
                value -= m[row][k] * result[k];
            }
            result[row] = value / m[row][row];
        }
        return result;
    }

    public double f(double x) {
        double u = (x - this.centre) / this.scale;
        double value = 0;
        for (int i = this.coefficients.length - 1; i >= 0; i--) {
            value = value * u + this.coefficients[i];
        }
        return value;
    }
}
